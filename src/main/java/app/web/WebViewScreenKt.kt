/*
 * Renders an HTML module in a classic WebView. The module body is wrapped in a fixed page with
 * zero margins and a set font, then loaded with a base URL so relative paths resolve against that
 * origin.
 */
package app.web

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.ui.state.HtmlModuleState

@Composable
internal fun WebContent(
    client: WebViewClient,
    uiState: HtmlModuleState,
    modifier: Modifier = Modifier
) {
    // The factory runs only when the view is first created, so the body is read from uiState at
    // that point.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                webViewClient = client
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                settings.javaScriptEnabled = true
                val htmlContent = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<meta charset=\"UTF-8\">\n" +
                    "<meta name=\"viewport\" content=\"viewport-fit=cover, width=device-width, initial-scale=1, maximum-scale=1.0, user-scalable=no\">\n" +
                    "<style>\n" +
                    "body {\n" +
                    "   font-family: Sofia Sans Condensed;\n" +
                    "   margin: 0;\n" +
                    "   padding: 0;\n" +
                    "}</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    uiState.module.body +
                    "</body>\n" +
                    "</html>"
                // A null history URL is passed, and the data is read as UTF-8 text/html to match
                // the page's meta charset.
                loadDataWithBaseURL(
                    "https://www.broadcaster.example", htmlContent, "text/html", "utf-8", null
                )
                setBackgroundColor(resources.getColor(R.color.dark_top_primary, null))
            }
        },
        modifier = modifier
    )
}
