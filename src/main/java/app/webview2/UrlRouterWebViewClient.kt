package app.webview2

import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.shared.Urls

// Routes station links to onClickStations and other web links to onClickWebUrl
class UrlRouterWebViewClient(
    private val onClickStations: () -> Unit,
    private val onClickWebUrl: (String) -> Unit
) : WebViewClient() {

    private val authUser = "USERNAME_PLACEHOLDER"
    private val authPassword = "PASSWORD_PLACEHOLDER"

    /**
     * Answers an HTTP auth challenge with the fixed pair only for the site's own host, the one the
     * page is loaded from; any other host gets WebViewClient's answer, which cancels the request.
     */
    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (host == Uri.parse(Urls.BASE_URL).host) handler?.proceed(authUser, authPassword)
        else super.onReceivedHttpAuthRequest(view, handler, host, realm)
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
