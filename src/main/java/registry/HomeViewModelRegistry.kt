package registry

import app.home.viewmodel.HomeViewModel

/** The home view model created last, for code that has no reference to it. */
object HomeViewModelRegistry {
    var current: HomeViewModel? = null
}
