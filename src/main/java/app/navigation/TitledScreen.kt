package app.navigation

import androidx.compose.runtime.Composable
import app.navigation2.SearchField

/** A screen's top bar: [title] and a back button that calls [onBackClick]. */
@Composable
fun TitledScreen(title: String, onBackClick: () -> Unit) {
    SearchField(title = title, showBack = true, onBack = onBackClick)
}
