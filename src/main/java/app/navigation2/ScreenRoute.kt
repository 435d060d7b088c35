package app.navigation2

/** The destinations by route: the same entries as app.navigation.Screen. */
typealias ScreenRoute = app.navigation.Screen
