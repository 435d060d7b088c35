package app.webview2

import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// Routes station links to onClickStations and other web links to onClickWebUrl
class UrlRouterWebViewClient(
    private val onClickStations: () -> Unit,
    private val onClickWebUrl: (String) -> Unit
) : WebViewClient() {

    private val authUser = "USERNAME_PLACEHOLDER"
    private val authPassword = "PASSWORD_PLACEHOLDER"

    /**
     * Answers every HTTP auth challenge with the same fixed pair, whatever the host or realm.
     */
    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        handler?.proceed(authUser, authPassword)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request becomes the text "null", which matches neither branch below.
        val finalUrl = request?.url.toString()

        when {
            // Checked first, so an http(s) link containing "/emisoras" goes to onClickStations,
            // not onClickWebUrl.
            finalUrl.contains("/emisoras") -> onClickStations()
            finalUrl.startsWith("http://") || finalUrl.startsWith("https://") ->
                onClickWebUrl(finalUrl)
        }

        // Always true: the WebView never navigates on its own, and links with other schemes are
        // dropped.
        return true
    }
}
