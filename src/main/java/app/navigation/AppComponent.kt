package app.navigation

/**
 * The app's singleton component: the providers that the activity, service and view model
 * components read. Nothing here creates one (Hilt's processor would generate it).
 */
interface AppComponent
