package app.navigation

import android.os.Bundle
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Opens the destination of [route] with [args]: the routes carry no arguments of their own. */
fun navigate(navController: NavController, route: String, args: Bundle) {
    navController.navigate(navController.graph.findNode(route)!!.id, args)
}

/** The same, called on the controller. */
@JvmName("navigateWithArgs")
fun NavController.navigate(route: String, args: Bundle) = navigate(this, route, args)

/** A back arrow that calls [onClick]. */
@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
}
