package webview

import androidx.lifecycle.SavedStateHandle
import app.webview.WebViewUiState
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import es.raltalix.project.android.navigation.argument.WebViewArguments
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import player.ui.BaseViewModel

/**
 * Reads its arguments once, at construction; later changes under "web_view_args" are not picked
 * up.
 */
class WebViewViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    val state: MutableStateFlow<WebViewUiState> = MutableStateFlow(WebViewUiState())

    init {
        val args = savedStateHandle.get<String>("web_view_args") ?: ""
        if (args.isNotEmpty()) {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter<Map<String, String>>(
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
            val map = jsonAdapter.fromJson(args) ?: emptyMap()
            val arguments = WebViewArguments(map["title"] ?: "", map["url"] ?: "", map["apiUrl"] ?: "")
            val url = arguments.url

            // An absent, empty or url-less argument keeps the default state; apiUrl is only
            // applied together with a non-empty url.
            if (url.isNotEmpty() ) {
                state.update { it.copy(apiUrl = arguments.apiUrl) }
            }
        }
    }

}
