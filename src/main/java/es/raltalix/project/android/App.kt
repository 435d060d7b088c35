package es.raltalix.project.android

import app.navigation.BaseApplication

/** The Compose version's Application, as far as BaseApplication's injection names it (not in the manifest). */
class App : BaseApplication()
