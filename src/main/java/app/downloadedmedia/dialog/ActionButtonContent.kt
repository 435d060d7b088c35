/*
 * Reuses the search bar, without its search field, as a button that opens a dialog by setting
 * showDialog.
 */
package app.downloadedmedia.dialog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.search.SearchBar

@Composable
internal fun ActionButtonContent(
    showDialog: MutableState<Boolean>,
    padding: PaddingValues
) = SearchBar(
    Modifier.padding(padding),
    onSearchClick = remember { { showDialog.value = true } },
    showSearch = false
)
