package app.extensions

import androidx.navigation.NavHostController
import app.navigation.Screen

/** Opens [screen] by its route. */
fun NavHostController.navigate(screen: Screen) = navigate(screen.route)
