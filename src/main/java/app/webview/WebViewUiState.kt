/*
 * Holds a title and a URL string, each defaulting to empty.
 */
package app.webview

data class WebViewUiState(
    val title: String = "",
    val apiUrl: String = "",
)
