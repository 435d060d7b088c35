/*
 * Shows one news item in a WebView loaded from the server endpoint plus the item key, and routes
 * links tapped inside the page to the audio player, the video player, another news detail screen,
 * a share dialog or the browser. The companion's newInstance factories put the arguments in place,
 * and preparePresenter reads them before the view exists. onViewCreated then either asks
 * HomeItemPresenter to refresh the item or uses the text passed in the arguments. The presenter
 * reports back through showModuleItem, which fills the fields the share button reads.
 * MyWebViewClient decodes the Base64 JSON payloads carried by custom-scheme links.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.util.Base64
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.ManageFragmentsExtensions
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.FontUtils
import buildup.util.StringUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.google.gson.GsonBuilder

import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.modules.kotlin.data.api.model.ModuleItemDto
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.R
import io.buildup.newplayer.dialogs.DialogShareProgram
import io.buildup.newplayer.kotlin.data.api.model.AssetDto
import io.buildup.newplayer.kotlin.domain.usecase.GetHomeById
import io.buildup.newplayer.kotlin.ui.command.NewsDetailModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.HomeItemPresenter
import io.buildup.newplayer.mappers.AssetDtoToContentMapper
import io.buildup.newplayer.utils.PlayerUtils
import io.buildup.player.MusicService
import io.buildup.player.streamingplayer.PlayerState

class NewsDetailFragment : BaseFragment(), HomeItemPresenter.View {

    /**
     * Resolved lazily from the injector; provideOverridingModule binds a fresh HomeItemPresenter
     * tied to this fragment as its view.
     */
    override val presenter: HomeItemPresenter by injector.instance()

    override val layoutId = R.layout.fragment_news_detail

    private lateinit var back: ImageView

    private lateinit var share: ImageView

    private lateinit var logo: ImageView

    private lateinit var toolbar_title: TextView

    /**
     * Replaced in preparePresenter by the id argument, which can be null; a null key makes
     * initializeWebView leave the screen.
     */
    private var key: String? = "0"

    private var text: String? = ""

    private var detailText: String? = ""

    /**
     * Nullable because arguments?.getBoolean yields null without arguments; the later !! reads
     * need the fragment to be built by newInstance.
     */
    private var fromHome: Boolean? = false

    private var fromNotification: Boolean? = false

    private var webUrl: String? = ""

    override fun preparePresenter(intent: Intent?) {

        key = arguments?.getString(ID_KEY)

        fromHome = arguments?.getBoolean(FROM_HOME_KEY)

        fromNotification = arguments?.getBoolean(FROM_NOTIFICATION_KEY)

        // Only when both flags are false do title, share text and URL come from the arguments;
        // otherwise the presenter gets the key and supplies them later through showModuleItem.
        // Example: newInstance("42") defaults fromHome to true, so it takes the presenter path.
        if (!fromHome!! && !fromNotification!!) {
            text = arguments?.getString(TEXT_KEY)
            detailText = arguments?.getString(DETAIL_TEXT_KEY)
            webUrl = arguments?.getString(WEB_URL_KEY)
        } else {
            presenter.preparePresenter(key, fromNotification!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViewsInModule(view)

        initializeFonts()

        initializeClicks()

        // Only the home entry triggers a refresh; a notification entry with fromHome false takes
        // the else branch and shows the spinner.
        if (fromHome!!) {
            presenter.refreshHomeItem()
        } else {
            if (text != null)  {
                toolbar_title.text = text
                toolbar_title.hide()
            }

            // The spinner stays up until the chrome client reports 100 percent progress.
            showLoading()
        }

        // Runs last because it reads key, which preparePresenter has already set.
        initializeWebView()
    }

    private fun initializeViewsInModule(view: View) {
        back = view.findViewById(R.id.back)
        share = view.findViewById(R.id.share)
        logo = view.findViewById(R.id.back)
        toolbar_title = view.findViewById(R.id.toolbar_title)

    }

    private fun initializeWebView() {
        // Each step looks the web view up with safe calls, so a layout without it skips the setup.
        val webView: WebView? = view!!.findViewById(R.id.webview)

        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webSettings != null) {
            // The setting exists only from API 21; compatibility mode lets a secure page load some
            // insecure resources.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val client = MyWebViewClient()
        // The nested client cannot reach the fragment, so it receives the activity it needs to
        // start players and dialogs.
        client.activity = activity
        view!!.findViewById<WebView>(R.id.webview)?.webViewClient = client

        // Load content; leave the screen when there is no key or no web view
        key?.let {
            // The URL is the endpoint string followed by PATH_WEBVIEW with the key in place of %s,
            // e.g. key "42" gives "view/news/42?apikey=…" after the endpoint. The elvis branch
            // runs when key is null, and also when the web view lookup returns null, because let
            // then yields null.
            view!!.findViewById<WebView>(R.id.webview)?.loadUrl(getString(R.string.server_endpoint_galvonix_api) + String.format(PATH_WEBVIEW, it))
        } ?: activity?.onBackPressed()

        // Show content
        view!!.findViewById<WebView>(R.id.webview)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At full progress the spinner is hidden and the WebView shown; view here is the
                // callback parameter, not the fragment's view.
                if (newProgress == 100) {
                    hideLoading()
                    view?.show()
                }
            }
        }
    }

    private fun initializeFonts() {
        val views = listOf(toolbar_title)
        FontUtils.applyFontToolbar(activity, *views.toTypedArray())
    }

    private fun initializeClicks() {
        back.setOnClickListener {
            activity?.onBackPressed()
        }

        share.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, (detailText ?: text) + " " + webUrl)
            sendIntent.type = "text/plain"
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_via)), 1234)
        }
    }

    override fun showLoading() {
        // view!! means this must only be called while the fragment's view exists.
        val progressBar: ProgressBar? = view!!.findViewById(R.id.progress)

        progressBar?.show()
    }

    override fun hideLoading() {
        val progressBar: ProgressBar? = view!!.findViewById(R.id.progress)

        progressBar?.hide()
    }

    /**
     * Stores the presenter's item so the share button uses its text, detail text and URL.
     */
    override fun showModuleItem(moduleItem: ModuleItem) {
        toolbar_title.text = moduleItem.text
        toolbar_title.hide()

        text = moduleItem.text
        detailText = moduleItem.detailText

        webUrl = moduleItem.webUrl
    }

    /**
     * Called by the presenter to leave the screen.
     */
    override fun close() {
        activity?.onBackPressed()
    }

    override fun provideOverridingModule() = Kodein.Module {
        bind<HomeItemPresenter>() with provider { HomeItemPresenter(this@NewsDetailFragment, instance()) }
        bind<GetHomeById>() with provider { GetHomeById(instance()) }
    }

    /**
     * Both overloads funnel into handleUri, which always returns true, so the WebView never
     * navigates on its own and every link goes through the routing below.
     */
    private class MyWebViewClient: WebViewClient() {
        var activity: FragmentActivity? = null

        /**
         * Newer platforms call this request-based overload; older ones call the String overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return handleUri(request?.url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return handleUri(Uri.parse(url))
        }
        private fun handleUri(uri: Uri?): Boolean {

            // Each prefix is the app scheme plus a route and a data parameter, e.g.
            // "<scheme>:asset?data=<base64 JSON>".
            val NEWPLAYER_ASSET = HREF_VALUE + ":asset?data="
            val NEWPLAYER_MODULEITEM = HREF_VALUE + ":item?data="
            val NEWPLAYER_ASSET_MENU = HREF_VALUE + ":assetMenu?data="

            if (activity != null && uri != null) {
                val path = uri.toString()

                // Check if we are playing ads
                val playerState = MusicService.PLAYER_STATE;
                val isAudioAds = PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer
                // Ads or buffering block only the mp3 audio branch; video and the other routes
                // ignore canListen.
                val canListen = !isAudioAds && (playerState != PlayerState.BUFFERING)

                if (path.startsWith(NEWPLAYER_ASSET)) {
                    // If path is an asset
                    val codedString = path.replace(NEWPLAYER_ASSET, "")
                    // replace strips every occurrence of the prefix, not only the leading one,
                    // before decoding.
                    val decodedString = decodeBase64ToString(codedString)

                    // Gson returns null for empty input, which the null check below covers.
                    val asset = GsonBuilder().create().fromJson(decodedString, AssetDto::class.java)

                    if (asset != null) {
                        val content = AssetDtoToContentMapper().map(asset)
                        if (content?.streamingAndroid != null) {
                            // The stream's extension picks the player: .mp3 goes to the audio
                            // player, .mp4 to the video player, and anything else does nothing.
                            if (content.streamingAndroid.endsWith(".mp3")) {
                                if(canListen) {
                                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, content)
                                }
                            } else if (content.streamingAndroid.endsWith(".mp4")) {
                                PlayerUtils.playVideo(activity, content.streamingAndroid)
                            }
                        }
                    }

                } else if (path.startsWith(NEWPLAYER_MODULEITEM)) {
                    // If path is an moduleItem

                    val codedString = path.replace(NEWPLAYER_MODULEITEM, "")
                    val decodedString = decodeBase64ToString(codedString)

                    val moduleItem = GsonBuilder().create().fromJson(decodedString, ModuleItemDto::class.java)

                    if (moduleItem != null) {
                        // Builds a command from the decoded item's fields; invoke opens a new
                        // detail screen, and the shared fragmentManager must already be set or !!
                        // throws.
                        val newsDetailFragment = NewsDetailModuleItemCommand(activity as Activity,
                                ManageFragmentsExtensions.fragmentManager!!,
                                moduleItem.id,
                                moduleItem.date,
                                moduleItem.target,
                                moduleItem.webUrl,
                                moduleItem.targetApiUrl,
                                moduleItem.text,
                                moduleItem.detailText,
                                moduleItem.media,
                                moduleItem.image)

                        newsDetailFragment.invoke()
                    }

                } else if (path.startsWith(NEWPLAYER_ASSET_MENU)) {

                    val codedString = path.replace(NEWPLAYER_ASSET_MENU, "")
                    val decodedString = decodeBase64ToString(codedString)

                    val asset = GsonBuilder().create().fromJson(decodedString, AssetDto::class.java)

                    if (asset != null) {
                        val content = AssetDtoToContentMapper().map(asset)
                        if (content?.streamingAndroid != null) {

                            // Swaps the two labels only when both are non-empty, e.g. name "Show",
                            // complText "Host" becomes name "Host", complText "Show".
                            if(content.complText != null && content.name != null &&
                                content.complText.isNotEmpty() &&
                                content.name.isNotEmpty()) {
                                // Swap complText and name
                                val complText = content.complText
                                val name = content.name

                                content.complText = name
                                content.name = complText
                            }

                            // The content is saved as the last highlighted item, and the share
                            // dialog opened next presumably reads it there.
                            PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                    .saveLastContentHighLightPlaylist(content)

                            DialogShareProgram.open(activity?.fragmentManager)
                        }
                    }
                } else if (path.endsWith(".mp4")) {
                    // Plain links ending in .mp4 play directly; other links open in the browser
                    // only if checkUrlValid accepts them, and the rest are ignored.
                    PlayerUtils.playVideo(activity, path)
                } else {
                    if (StringUtils.checkUrlValid(path)) {
                        UriUtils(activity).openUrl(path)
                    }
                }
            }

            // Returned even when activity or uri is null, so such links are dropped.
            return true;
        }

        private fun decodeBase64ToString(uriCoded: String): String {
            // Base64.decode throws IllegalArgumentException on malformed input; String(data)
            // decodes with the platform default charset.
            var data = Base64.decode(uriCoded, Base64.DEFAULT);

            return String(data);
        }
    }

    companion object Initialize {

        /**
         * Fixed once from the AppsName checks; it is the scheme at the start of all three custom
         * link prefixes.
         */
        private val HREF_VALUE = if (AppsName.isCope()) "copeapp"
                            else if (AppsName.isTdJ()) "tdjapp"
                            else "cadena100app"

        /**
         * Argument keys share a prefix to keep them distinct within the bundle.
         */
        private const val ID_KEY = "NewsFragment:id"

        private const val TEXT_KEY = "NewsFragment:text"

        private const val DETAIL_TEXT_KEY = "NewsFragment:detailText"

        /**
         * %s is filled with the item key in initializeWebView.
         */
        private const val PATH_WEBVIEW = "view/news/%s?apikey=YOUR_API_KEY"

        private const val WEB_URL_KEY = "NewsFragment:webUrl"

        private const val FROM_HOME_KEY = "NewsFragment:fromHome"

        private const val FROM_NOTIFICATION_KEY = "NewsFragment:fromNotification"

        /**
         * Entry for items the presenter loads; fromHome defaults to true, so only the key is
         * needed.
         */
        fun newInstance(key: String, fromHome: Boolean = true, fromNotification: Boolean = false): NewsDetailFragment {
            val fragment = NewsDetailFragment()

            val bundle = Bundle()
            bundle.putString(ID_KEY, key)
            bundle.putBoolean(FROM_HOME_KEY, fromHome)
            bundle.putBoolean(FROM_NOTIFICATION_KEY, fromNotification)

            fragment.arguments = bundle

            return fragment
        }

        /**
         * Entry that passes display data; with both flags false, preparePresenter reads text,
         * detailText and webUrl directly and never prepares the presenter.
         */
        fun newInstance(key: String, text: String?, detailText: String?, webUrl: String?, fromHome: Boolean, fromNotification: Boolean = false): NewsDetailFragment {
            val fragment = NewsDetailFragment()

            val bundle = Bundle()
            bundle.putString(ID_KEY, key)
            bundle.putString(TEXT_KEY, text)
            bundle.putString(DETAIL_TEXT_KEY, detailText)
            bundle.putString(WEB_URL_KEY, webUrl)
            bundle.putBoolean(FROM_HOME_KEY, fromHome)
            bundle.putBoolean(FROM_NOTIFICATION_KEY, fromNotification)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen start on every resume, including returns from the share chooser or a
        // player.
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_news_detail))
    }
}
