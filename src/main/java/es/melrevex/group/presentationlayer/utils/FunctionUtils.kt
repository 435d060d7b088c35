/*
 * Supplies fixed-string platform checks and a WebViewClient whose old and new URL callbacks both
 * defer to handleUrlLoading, which sends qualifying links to openLink.
 */
package es.melrevex.group.presentationlayer.utils

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Compares two string literals, so this always returns false and isGooglePlatform always returns
 * true.
 */
fun isHuaweiPlatform(): Boolean = "google" == "huawei"

fun isGooglePlatform(): Boolean = "google" == "google"

@Suppress("DEPRECATION")
fun getContentDescriptionWebViewClient(): WebViewClient {
    return object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            return handleUrlLoading(view, request?.url.toString())
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // After each page loads, injected JavaScript sets maxWidth to 100% on every element
            // carrying all three classes.
            view?.loadUrl("javascript:Array.prototype.forEach.call(document.getElementsByClassName(\"container pb-15 bg-white\"), function(e) { e.style.maxWidth = \"100%\"; })")
        }
    }
}

// Opens external http links outside the WebView; returns true when the load was handled here.
fun handleUrlLoading(webView: WebView?, url: String?): Boolean {
    // Returning false lets the WebView load the URL itself.
    if (url.isHttpUrl() && url?.getBessoccer() == "") {
        webView?.context?.apply { openLink(this, url) }
        return true
    }
    return false
}
