/*
 * Builds the web view state from the navigation arguments stored under the "web_view_args" key. A
 * missing or empty string leaves the default state. Otherwise the arguments are deserialized and,
 * when their url is non-empty, their apiUrl is copied into the state.
 */
package webview

import androidx.lifecycle.SavedStateHandle
import app.webview.WebViewUiState
import es.raltalix.project.android.navigation.argument.WebViewArguments
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel

class WebViewViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    val state: MutableStateFlow<WebViewUiState> = MutableStateFlow(WebViewUiState())

    init {
        val args = savedStateHandle.get<String>("web_view_args") ?: ""
        if (args.isNotEmpty()) {
            val arguments = WebViewArguments.deserialize(args)
            val url = arguments.url

            if (url.isNotEmpty() ) {
                state.update { it.copy(apiUrl = arguments.apiUrl) }
            }
        }
    }

}
