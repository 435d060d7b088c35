package app.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** An entry of the main menu: what it opens ([kind]), its title and, for pages, address and categories. */
data class MenuItem(
    val kind: Kind,
    val title: String,
    val url: String = "",
    val parentCategory: String = "",
    val category: String = ""
) {
    enum class Kind { Downloaded, Lives, Settings, YouTube, FrontPage, WebView }
}

/** The main menu: a row for each of [items]; a tap hands the entry to [onMenuItemClick]. */
@Composable
fun MainMenu(onMenuItemClick: (MenuItem) -> Unit, items: List<MenuItem> = emptyList()) {
    LazyColumn {
        items(items) { item ->
            Text(item.title, Modifier.fillMaxWidth().clickable { onMenuItemClick(item) }.padding(16.dp))
        }
    }
}
