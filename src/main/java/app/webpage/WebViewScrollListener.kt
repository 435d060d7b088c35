package app.webpage

import android.view.View
import android.webkit.WebView

class WebViewScrollListener(
    private val webView: WebView, private val onScrollFinished: () -> Unit
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Fires once the visible bottom is close to the end of the scaled content
        if ((webView.height + scrollY) * 1.025 >= webView.contentHeight * (Math.round(webView.scale * 10.0) / 10.0) * .975) {
            // Runs on every scroll event past the threshold, not only the first, so the callback
            // can fire repeatedly.
            onScrollFinished()
        }
    }
}
