package app.webpage

import android.webkit.WebView
import android.webkit.WebViewClient

/** Client of the pages that load with their own links kept in the view. */
class DefaultWebViewClient : WebViewClient()

/** Client of a station's site page, shown in [webView]. */
class StationSiteWebViewClient(val webView: WebView) : WebViewClient()

/** Client of the legal notice page, shown in [webView]. */
class LegalNoticeWebViewClient(val webView: WebView) : WebViewClient()
