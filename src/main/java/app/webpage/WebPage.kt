/*
 * Embeds an Android WebView in Compose that loads uiState.apiUrl. The page's URL decides which
 * WebViewClient is attached. A scroll listener reports through hasFinishedScroll once the user
 * nears the bottom of the content.
 */
package app.webpage

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.webview.WebViewUiState

@Composable
fun WebPage(
    modifier: Modifier = Modifier,
    hasFinishedScroll: () -> Unit,
    uiState: WebViewUiState
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.webPageBackground))
    ) {
        AndroidView(factory = { context ->
            WebView(context).apply {
                // The AndroidView factory runs only once, so the client is chosen from the first
                // URL only. The checks run in order, so a URL that contains both substrings gets
                // StationSiteWebViewClient.
                if (uiState.apiUrl.contains("megastar")) {
                    webViewClient = StationSiteWebViewClient(this)
                } else if (uiState.apiUrl.contains("aviso-legal")) {
                    webViewClient = LegalNoticeWebViewClient(this)
                } else {
                    webViewClient = DefaultWebViewClient()
                }

                // The smallest initial scale, together with the wide viewport and overview mode,
                // opens the page zoomed out to its full width.
                setInitialScale(1)

                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true

                // The minimum font size keeps text legible while the page is zoomed out.
                settings.minimumFontSize = 20
                settings.javaScriptEnabled = true

                loadUrl(uiState.apiUrl)

                setOnScrollChangeListener(
                    WebViewScrollListener(this, hasFinishedScroll)
                )
            }
        })
    }
}
