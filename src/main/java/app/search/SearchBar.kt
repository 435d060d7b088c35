/*
 * Builds a scaffold whose optional top bar is a search field and whose body is a web page, both
 * fed from one view model state. The title is upper-cased from that state, and the back and search
 * callbacks default to shared no-op objects.
 */
package app.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation2.SearchField
import app.webpage.WebPage
import webview.WebViewViewModel

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    onSearchClick: () -> Unit = DefaultOnClick.noOpClick,
    onBack: () -> Unit = DefaultOnDismiss.noOpDismiss,
    showSearch: Boolean = true,
    viewModel: WebViewViewModel = hiltViewModel()
) {
    // Reading the collected value inside both slots recomposes them on each new state.
    val uiState = viewModel.state.collectAsState()
    // The scaffold's inner padding is added to the caller's modifier so the page starts below the
    // top bar.
    Scaffold(
        topBar = {
            if (showSearch) {
                // The forwarder is remembered per onSearchClick, so a new wrapper is built only
                // when that callback changes.
                SearchField(
                    title = uiState.value.title.uppercase(),
                    showBack = true,
                    onBack = onBack,
                    searchClick = remember(onSearchClick) { ClickForwarder(onSearchClick) }
                )
            }
        },
        content = { padding ->
            WebPage(
                modifier = modifier.padding(padding),
                hasFinishedScroll = {},
                uiState = uiState.value
            )
        }
    )
}
