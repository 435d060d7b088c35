/*
 * Shows a titled web page whose address is built from a server base URL, a path taken from the
 * fragment arguments and an apikey query parameter. preparePresenter copies the arguments into
 * fields, and onViewCreated then binds the toolbar views, applies the toolbar font and wires the
 * back button. It shows a progress spinner before configuring and loading the WebView. A
 * WebChromeClient hides the spinner once loading reports 100 percent. Every link the page tries to
 * follow is passed to MyWebViewClient, which opens valid URLs through UriUtils with the hosting
 * activity, so the WebView itself stays on the first page.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.FontUtils
import buildup.util.StringUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.data.repository.HomeRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetHomeById

class HtmlFragment : BaseFragment(), EmptyPresenter.View {
    override val presenter: EmptyPresenter by instance()

    override val layoutId = R.layout.fragment_html
    private lateinit var back: ImageView

    private lateinit var toolbar_title: TextView

    override fun preparePresenter(intent: Intent?) {
        // The text argument becomes the toolbar title and contentApiUrl becomes the path appended
        // to the base URL in initializeWebView.
        text = arguments?.getString(TEXT_KEY)
        contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        webUrl = arguments?.getString(WEB_URL_KEY)
    }

    private var text: String? = ""
    private var contentApiUrl: String? = ""
    private var webUrl: String? = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViewsInModule(view)
        initializeFonts()
        initializeClicks()

        showLoading()
        initializeWebView()
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)

        // With a null title the toolbar keeps the text set by the layout.
        text?.let {
            toolbar_title.text = it
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        val webView : WebView? = view.findViewById(R.id.webview)
        val webSettings : WebSettings? = webView?.settings
        webSettings?.javaScriptEnabled = true

        // mixedContentMode exists only from Lollipop; compatibility mode lets a secure page still
        // load some plain-http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val myWebViewClient = MyWebViewClient()
        // The client needs the activity to open links; if it is null, clicked links are dropped.
        myWebViewClient.activity = activity

        view.findViewById<WebView>(R.id.webview)?.webViewClient = myWebViewClient

        contentApiUrl?.let {
            view.findViewById<WebView>(R.id.webview)?.loadUrl(
                "${getString(R.string.server_base_galvonix_api)}$it?apikey=API_KEY_PLACEHOLDER")
        } ?: run {
            activity?.onBackPressed()
        }

        view.findViewById<WebView>(R.id.webview)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only the final progress callback ends loading, hiding the spinner and showing
                // the WebView.
                if (newProgress == 100) {
                    hideLoading()
                    view?.show()
                }
            }
        }
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, toolbar_title)
    }

    private fun initializeClicks() {
        back.setOnClickListener { activity?.onBackPressed() }
    }

    private fun showLoading() {
        view.findViewById<ProgressBar>(R.id.progress)?.show()
    }

    private fun hideLoading() {
        view.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    /**
     * Supplies this screen's bindings: an EmptyPresenter tied to this fragment as its view, and
     * GetHomeById built from the HomeRepository the graph already provides.
     */
    override fun provideOverridingModule() = Kodein.Module {
        bind<EmptyPresenter>() with provider { EmptyPresenter(this@HtmlFragment) }
        bind<GetHomeById>() with provider { GetHomeById(instance<HomeRepository>()) }
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, so returning from a link opened elsewhere counts as a new
        // screen start.
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_htmlmod))
    }

    private class MyWebViewClient : WebViewClient() {

        var activity: FragmentActivity? = null

        /**
         * Older-API overload; returning true stops the WebView from navigating itself, whatever
         * handleUri does with the URL.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            handleUri(Uri.parse(url))
            return true
        }

        /**
         * Overload used from API 24 on, reading the URL from the request and also returning true.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            handleUri(request?.url)
            return true
        }

        /**
         * A link is opened only when an activity is set and StringUtils.checkUrlValid accepts the
         * string; any other link is ignored.
         */
        private fun handleUri(uri: Uri?) {
            activity?.let { activity ->
                uri?.toString()?.let {
                    if (StringUtils.checkUrlValid(it)) {
                        UriUtils(activity).openUrl(it)
                    }
                }
            }
        }
    }

    companion object Initialize {
        /**
         * The keys are private, so newInstance is the only code that writes these arguments.
         */
        private val TEXT_KEY = "HtmlModFragment:text"
        private val CONTENT_API_URL_KEY = "HtmlModFragment:contentApiUrl"
        private val WEB_URL_KEY = "HtmlModFragment:webUrl"

        fun newInstance(text: String?, contentApiUrl: String?, webUrl: String?): HtmlFragment {
            val fragment = HtmlFragment()
            val args = Bundle()
            args.putString(TEXT_KEY, text)
            args.putString(CONTENT_API_URL_KEY, contentApiUrl)
            args.putString(WEB_URL_KEY, webUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
