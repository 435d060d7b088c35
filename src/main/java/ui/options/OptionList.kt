/*
 * Shows the menu entries held in OptionsUiState as a lazily composed column that fills the
 * available space. Each entry that has an action becomes a MenuItem, and the selection callback is
 * passed down unchanged.
 */
package ui.options

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.MenuVo
import app.model.OptionsUiState

@Composable
fun OptionList(
    onOptionSelected: (MenuVo) -> Unit,
    modifier: Modifier = Modifier,
    uiState: OptionsUiState
) {
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        LazyColumn {
            val menuItems = uiState.menuItems
            // items composes rows only as they scroll into view, keyed by position because no key
            // is given.
            items(menuItems) { menuVo ->
                // Entries without an action are not shown
                val onclick = menuVo.action
                // An entry with a null action still occupies a slot in the list but emits nothing,
                // so it takes up no height.
                if (onclick != null) {
                    MenuItem(
                        onOptionSelected,
                        menuVo,
                    )
                }
            }
        }
    }
}
