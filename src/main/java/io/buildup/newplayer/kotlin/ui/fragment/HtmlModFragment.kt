/*
 * Shows one web page in a WebView under a toolbar that has a title and a back button. The factory
 * puts the id, title, target URL and web URL into the arguments bundle, and preparePresenter
 * copies them back into fields. onViewCreated finds the toolbar views before fonts and clicks use
 * them, shows the progress bar, and then sets up the WebView to load targetApiUrl. A chrome client
 * hides the progress bar when loading reaches 100. A nested client passes links the page follows
 * to UriUtils when they pass StringUtils.checkUrlValid.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.view.View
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
import org.jetbrains.anko.find

class HtmlModFragment : BaseFragment(), EmptyPresenter.View {

    override val presenter: EmptyPresenter by instance()
    override val layoutId: Int = R.layout.fragment_htmlmod

    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView

    /**
     * These defaults hold only until preparePresenter runs, which assigns each field straight from
     * the bundle, so a missing entry leaves null rather than the default.
     */
    private var key: String? = "0"
    private var text: String? = ""
    private var targetApiUrl: String? = ""
    private var webUrl: String? = ""

    override fun preparePresenter(intent: Intent?) {
        val arguments = arguments
        key = arguments?.getString(ID_KEY)
        text = arguments?.getString(TEXT_KEY)
        targetApiUrl = arguments?.getString(TARGET_API_URL_KEY)
        webUrl = arguments?.getString(WEB_URL_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViewsInModule(view)
        initializeFonts()
        initializeClicks()
        showLoading()
        initializeWebView()
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.find(R.id.toolbar_title)
        back = view.find(R.id.back)

        // A null title leaves the layout's own toolbar text in place.
        text?.let { toolbar_title?.text = it }
    }

    private fun initializeWebView() {
        // Each view!! here throws if the fragment has no view yet, so this must run from
        // onViewCreated or later.
        val webSettings: WebSettings? = view!!.findViewById<WebView>(R.id.webview)?.settings
        webSettings?.javaScriptEnabled = true
        // mixedContentMode exists only from API 21, and compatibility mode lets an HTTPS page load
        // some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The client needs the activity to open links, so if getActivity() is null here, every
        // link the page follows is dropped.
        val client = MyWebViewClient().apply {
            activity = getActivity()
        }

        view!!.findViewById<WebView>(R.id.webview)?.webViewClient = client
        // Without a URL to load there is nothing to show, so leave the screen
        targetApiUrl?.let {
            view!!.findViewById<WebView>(R.id.webview)?.loadUrl(it)
        } ?: activity?.onBackPressed()

        view!!.findViewById<WebView>(R.id.webview)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Loading ends only when progress is exactly 100, and then show() is called on the
                // WebView the callback receives.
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
        back.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.show()
    }

    private fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    /**
     * provider builds a new EmptyPresenter tied to this fragment on every lookup rather than
     * sharing one instance.
     */
    override fun provideOverridingModule() = Kodein.Module {
        bind<EmptyPresenter>() with provider {
            EmptyPresenter(this@HtmlModFragment)
        }

        // Use Case
        bind<GetHomeById>() with provider {
            GetHomeById(instance<HomeRepository>())
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from a link opened outside the app starts the
        // screen in analytics again.
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_htmlmod))
    }

    private class MyWebViewClient : WebViewClient() {

        var activity: FragmentActivity? = null

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUri(Uri.parse(url))
        }

        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return handleUri(request?.url)
        }

        // Links are opened outside the web view; the web view itself never navigates
        private fun handleUri(uri: Uri?): Boolean {
            activity?.let { act ->
                uri?.let { tempUri ->
                    val url: String = tempUri.toString()
                    if (StringUtils.checkUrlValid(url)) {
                        val uriUtils = UriUtils(act)
                        uriUtils.openUrl(url)
                    }
                }
            }
            // true cancels the WebView's own navigation even when the URL fails the check or no
            // activity is set, so such a link does nothing at all.
            return true
        }
    }

    companion object Initialize {
        private const val ID_KEY = "HtmlModFragment:id"
        private const val TEXT_KEY = "HtmlModFragment:text"
        private const val TARGET_API_URL_KEY = "HtmlModFragment:targetApiUrl"
        private const val WEB_URL_KEY = "HtmlModFragment:webUrl"

        /**
         * Null text or URLs are stored as null entries, and a null targetApiUrl makes the screen
         * go back as soon as the web view is set up.
         */
        fun newInstance(key: String, text: String?,
                        targetApiUrl: String?, webUrl: String?
        ): HtmlModFragment {
            val fragment = HtmlModFragment()
            val args = Bundle()
            args.putString(ID_KEY, key)
            args.putString(TEXT_KEY, text)
            args.putString(TARGET_API_URL_KEY, targetApiUrl)
            args.putString(WEB_URL_KEY, webUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
