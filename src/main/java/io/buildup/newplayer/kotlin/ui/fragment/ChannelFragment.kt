/*
 * Shows a channel loaded from a content API URL as tabbed pages, driven by ChannelPresenter. The
 * URL and a main-menu flag travel in the arguments bundle built by newInstance, are read in
 * preparePresenter, and the URL is handed to the presenter. onViewCreated binds the views, sets up
 * the toolbar, fonts and clicks. onResume asks for a refresh until showChannel has filled the
 * pager. The presenter then reports back through showLoading, hideLoading, showError, showChannel
 * and close, and item clicks from child module pages are routed to ChannelModuleItemCommand.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.selectTabMode
import buildup.kotlin.common.extensions.show
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.data.repository.ChannelRepository
import io.buildup.newplayer.kotlin.domain.model.Channel
import io.buildup.newplayer.kotlin.domain.usecase.GetChannelByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.ChannelModuleItemCommand
import io.buildup.newplayer.kotlin.ui.factory.ChannelModuleFactory
import io.buildup.newplayer.kotlin.ui.presenter.ChannelPresenter

import kotlinx.android.synthetic.main.fragment_channel.*

/**
 * ChannelFragment
 *
 * Create instances of this fragment using the factory method `ChannelFragment.newInstance`.
 */
class ChannelFragment : BaseFragment(),
        ChannelPresenter.View,
        ChannelModuleFragment.OnOpenChannelModuleItemListener {

    companion object Initialize {

        /**
         * Keys are prefixed with the class name so they cannot clash with other entries in the
         * arguments bundle.
         */
        private const val CONTENT_API_URL_KEY = "ChannelFragment:contentApiUrl"

        private const val IS_FROM_MAIN_MENU_KEY = "ChannelFragment:isFromMainMenu"

        /**
         * Read once, when the companion object is first initialized, and used as the default URL
         * below.
         */
        private val CONTENT_API_URL = AppsName.getMainNewsContentApiUrl()

        /**
         * With both defaults, a call with no arguments opens the main news channel in main-menu
         * toolbar mode.
         */
        fun newInstance(contentApiUrl: String = CONTENT_API_URL, isFromMainMenu: Boolean = true): ChannelFragment {
            val fragment = ChannelFragment()
            val args = Bundle()
            args.putString(CONTENT_API_URL_KEY, contentApiUrl)
            args.putBoolean(IS_FROM_MAIN_MENU_KEY, isFromMainMenu)
            fragment.arguments = args
            return fragment
        }

    }

    // Each binding uses a provider, so each lookup builds a new object. The presenter gets this
    // fragment as its view and a use case built by the second binding from the container's
    // ChannelRepository.
    override fun provideOverridingModule() = Kodein.Module {
        bind<ChannelPresenter>() with provider {
            ChannelPresenter(this@ChannelFragment, instance())
        }
        bind<GetChannelByContentApiUrl>() with provider {
            GetChannelByContentApiUrl(instance<ChannelRepository>())
        }
    }

    // Resolved from the bindings in provideOverridingModule.
    override val presenter: ChannelPresenter by instance()

    override val layoutId = R.layout.fragment_channel

    private lateinit var back: ImageView

    // Nullable because reading through arguments?. yields null when the fragment has no arguments.
    private var isFromMainMenu: Boolean? = true

    override fun preparePresenter(intent: Intent?) {
        val contentApiUrl: String? = arguments?.getString(CONTENT_API_URL_KEY)
        // If arguments is null this becomes null, and initializeToolbarViews then leaves the
        // toolbar as laid out.
        isFromMainMenu = arguments?.getBoolean(IS_FROM_MAIN_MENU_KEY)
        presenter.preparePresenter(contentApiUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view has a fresh view pager with no adapter, so the channel must be shown again.
        isDataLoaded = false
        initializeViewsInModule(view)
        initializeToolbarViews()
        initializeFonts()
        initializeClicks()
    }

    // These lateinit views are assigned in initializeViewsInModule, and reading one before
    // onViewCreated throws.
    private lateinit var toolbar_title: TextView

    private lateinit var title_error: TextView

    private lateinit var try_again: TextView

    private lateinit var cope_logo: ImageView

    private fun initializeViewsInModule(view: View) {
        title_error = view.findViewById(R.id.title_error)
        try_again = view.findViewById(R.id.try_again)
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        cope_logo = view.findViewById(R.id.cope_logo)
    }

    // Main-menu mode shows the logo and a fixed title with no back button. Otherwise the back
    // arrow is shown and the title waits for showChannel.
    private fun initializeToolbarViews() {
        isFromMainMenu?.let {
            if (it) {
                cope_logo.show()
                back.hide()
                toolbar_title.text = getString(R.string.news_present)
            } else {
                cope_logo.hide()
                back.show()
            }
        }
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, toolbar_title)
        FontUtils.applyFontRegular(activity, title_error, try_again)
    }

    private fun initializeClicks() {
        back.setOnClickListener { activity?.onBackPressed() }
        try_again.setOnClickListener { presenter.refreshChannel() }
    }

    override fun showLoading() {
        // The views are accessed with ?. and do nothing when null. showLoading also hides the
        // retry panel so a new attempt starts clean.
        progress?.let { it.show() }
        relative_retry?.let { it.hide() }
    }

    override fun hideLoading() {
        progress?.let { it.hide() }
    }

    // The error's contents are not used. It only reveals the retry panel, whose try-again button
    // calls refreshChannel.
    override fun showError(error: DomainError) {
        relative_retry?.let { it.show() }
    }

    private var isDataLoaded = false

    // Tabs are wired with setupWithViewPager only after the adapter is set, so they mirror its
    // pages. With a zero-page adapter, the tabs and decorator are hidden.
    override fun showChannel(channel: Channel) {
        toolbar_title.text = channel.title
        val adapter = ChannelModuleFactory(channel, childFragmentManager, this@ChannelFragment).invoke()
        viewpager?.adapter = adapter
        tabs?.selectTabMode(adapter, decorator)
        tabs?.setupWithViewPager(viewpager)
        tabs?.let { FontUtils.applyFontTabs(activity, it) }
        if (adapter.count > 0) {
            tabs?.let { it.show() }
            decorator?.let { it.show() }
        } else {
            tabs?.let { it.hide() }
            decorator?.let { it.hide() }
        }
        isDataLoaded = true
    }

    // Closing reuses the activity's back handling, the same path as the back arrow.
    override fun close() {
        activity?.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume until showChannel succeeds, so after an error each return to
        // the screen retries once. After a successful load into the current view, only the
        // try-again button reloads.
        if (!isDataLoaded) presenter.refreshChannel()
    }

    // The click data is passed unchanged to ChannelModuleItemCommand. fragmentManager!! throws if
    // the fragment has no manager at click time.
    override fun onOpenChannelModuleItemListenerClicked(id: String, text: String?,
                                                        target: String?, targetApiUrl: String?, webUrl: String?) {
        ChannelModuleItemCommand(activity = activity as Activity,
                fragmentManager = fragmentManager!!,
                id = id,
                text = text,
                target = target,
                targetApiUrl = targetApiUrl,
                webUrl = webUrl
        ).invoke()
    }

}
