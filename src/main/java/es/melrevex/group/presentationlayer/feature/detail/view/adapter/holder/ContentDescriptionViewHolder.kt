/*
 * Renders a ParagraphVo's content in a WebView that is built lazily from the row view. On each
 * bind it reapplies zoom, clients and settings. It then either loads a URL or loads HTML that has
 * been extended with the matching embed widget and article styles. Items of any other type leave
 * the WebView untouched.
 */
package es.melrevex.group.presentationlayer.feature.detail.view.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import es.melrevex.group.presentationlayer.domain.ParagraphVo
import es.melrevex.group.presentationlayer.feature.search.view.adapter.action.SearchActionView
import es.melrevex.group.presentationlayer.feature.search.view.adapter.viewtype.ItemSearchViewType
import es.melrevex.group.presentationlayer.utils.concatArticleStyles
import es.melrevex.group.presentationlayer.utils.concatIframeWidget
import es.melrevex.group.presentationlayer.utils.concatInstagramWidget
import es.melrevex.group.presentationlayer.utils.concatPictureWidget
import es.melrevex.group.presentationlayer.utils.concatTwitterWidget
import es.melrevex.group.presentationlayer.utils.getBessoccer
import es.melrevex.group.presentationlayer.utils.getContentDescriptionWebViewClient
import es.melrevex.group.presentationlayer.utils.isHtmlWidget
import es.sdos.component.recyclercomponent.BaseViewTypeHolder

class ContentDescriptionViewHolder(private val container: View): BaseViewTypeHolder<ItemSearchViewType, SearchActionView>(container) {

    /**
     * Built on the first bind and reused when the holder is recycled for another paragraph.
     */
    private val contentWebView: WebView by lazy { createContentWebView(container) }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onBind(item: ItemSearchViewType, callback: (SearchActionView) -> Unit) {
        if (item is ParagraphVo) {
            val content = item.content

            // For widget HTML an initial scale of 0 leaves the WebView's default scaling; plain
            // text starts at 1 percent, with fitting left to the overview and wide viewport
            // settings below.
            val initialScale = if (content.isHtmlWidget()) 0 else 1
            // textZoom is a percentage, so plain paragraphs render at 250 percent text size and
            // widget HTML at normal size.
            val fontSize = if (content.isHtmlWidget()) 100 else 250

            // Settings are reapplied on every bind because a recycled holder may have shown
            // different content.
            contentWebView.apply {
                setInitialScale(initialScale)
                webViewClient = getContentDescriptionWebViewClient()
                webChromeClient = WebChromeClient()
                isVerticalScrollBarEnabled = false // No need to show the vertical scrollbar
                isHorizontalScrollBarEnabled = false // No need to show the horizontal scrollbar either

                settings.apply {
                    val mobileUserAgent =
                        "Mozilla/5.0 (Linux; 9.0; Mi MIX 2s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36"
                    // Always fetches from the network, ignoring cached copies.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    setGeolocationEnabled(false)
                    setNeedInitialFocus(false)
                    // Together with useWideViewPort this zooms out so the page width fits the
                    // view.
                    loadWithOverviewMode = true
                    javaScriptEnabled = true
                    useWideViewPort = true
                    userAgentString = mobileUserAgent
                    textZoom = fontSize
                }

                when {
                    // Content mentioning "besoccer" is loaded as a URL built by getBessoccer
                    // rather than as inline markup.
                    content.contains("besoccer") -> loadUrl(content.getBessoccer())
                    else -> {
                        // The checks run in order and the first match wins; for example, content
                        // containing both "twitter-tweet" and "iframe" only gets the Twitter
                        // widget appended.
                        val newContent = if (content.contains("twitter-tweet")) {
                            content.concatTwitterWidget()
                        } else if (content.contains("instagram-media")) {
                            content.concatInstagramWidget()
                        } else if (content.contains("iframe")){
                            content.concatIframeWidget()
                        } else if (content.contains("picture")){
                            content.concatPictureWidget()
                        } else content

                        // Relative links and scripts in the HTML resolve against this base URL;
                        // the history URL is left null.
                        loadDataWithBaseURL(
                            "https://www.instagram.com",
                            newContent.concatArticleStyles(),
                            "text/html",
                            "utf-8",
                            null
                        )
                    }
                }
            }
        }
    }
}
