/*
 * Shows a two-column grid of news modules loaded from a content API URL, with a toolbar title, a
 * back button, pull-to-refresh and a progress bar. newInstance stores the title and URL in the
 * arguments, and preparePresenter later reads them back and passes the URL to the presenter. The
 * presenter then drives this view through the loading toggles, showModules, showEmptyModules,
 * showError and configureGridLayoutManager, which decides per position whether an item takes one
 * column or the whole row. Taps go to a command object, while long presses on media or html
 * targets are handled here. provideOverridingModule binds the presenter so that it is built with
 * this fragment as its view.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.DimenUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.broadcastingstations.model.domain.HighLight
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.modules.kotlin.ui.adapter.ModuleAdapter
import io.buildup.modules.kotlin.ui.model.ModuleItemEmpty
import io.buildup.modules.kotlin.ui.model.ModuleItemError
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemEmptyViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemErrorViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutC12ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel
import io.buildup.newplayer.R
import io.buildup.newplayer.dialogs.DialogShareProgram
import io.buildup.newplayer.kotlin.domain.usecase.GetNewsTaxonomyModuleByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.NewsTaxonomyModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.NewsTaxonomyModulePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper

class NewsTaxonomyModuleFragment : BaseFragment(), NewsTaxonomyModulePresenter.View {

    /**
     * Resolved through the injector from the binding in provideOverridingModule, which passes this
     * fragment to the presenter as its view.
     */
    override val presenter: NewsTaxonomyModulePresenter by injector.instance()

    override val layoutId = R.layout.fragment_news_taxonomy_module

    /**
     * Both argument values are null if the fragment was not built through newInstance. The title
     * is written straight into the toolbar, so this relies on the fragment's view already
     * existing.
     */
    override fun preparePresenter(intent: Intent?) {
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        val title = arguments?.getString(TITLE_KEY)
        val toolbarTitle = view.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = title
        presenter.preparePresenter(contentApiUrl)
    }

    /**
     * The adapter must be created before initializeRecyclerView, which attaches it to the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeFonts()
        initializeClicks()
        initializeAdapter()
        initializeRecyclerView()
    }

    /**
     * Lateinit, so calling showError, showEmptyModules or showModules before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ModuleAdapter

    private fun initializeAdapter() {
        adapter = ModuleAdapter(presenter)
    }

    private lateinit var layoutManager: GridLayoutManager

    private fun initializeRecyclerView() {
        // A span count of 2 matches configureGridLayoutManager, which returns 1 for a half-width
        // cell and 2 for a full row.
        layoutManager = GridLayoutManager(activity, 2)

        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener {
            // Passes true, while onResume passes false.
            presenter.refreshModules(true)
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setColorSchemeColors(
                resources.getColor(R.color.swiperefresh)
        )
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, view.findViewById<TextView>(R.id.toolbar_title))
    }

    private fun initializeClicks() {
        view.findViewById<ImageView>(R.id.back).setOnClickListener { activity?.onBackPressed() }
    }

    override fun showLoading() {
        view.findViewById<ProgressBar>(R.id.progress)?.show()
    }

    override fun hideLoading() {
        view.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun showRefreshLoading() {
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
    }

    /**
     * Both loaders are cleared first so no spinner stays over the error card.
     */
    override fun showError(error: DomainError) {
        hideRefreshLoading()
        hideLoading()

        val items = listOf(ModuleItemErrorViewModel(ModuleItemError()))

        // With no grid indexes every position gets span 2, so the single error item fills the
        // whole row.
        configureGridLayoutManager(listOf())

        adapter.addAll(items)
    }

    override fun showEmptyModules() {
        hideRefreshLoading()
        hideLoading()

        val items = listOf(ModuleItemEmptyViewModel(ModuleItemEmpty()))

        configureGridLayoutManager(listOf())

        adapter.addAll(items)
    }

    override fun configureGridLayoutManager(gridIndexes: List<Int>) {
        // Positions listed in gridIndexes take one column, all others span the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, with gridIndexes [1, 2], position 0 spans both columns and
                // positions 1 and 2 share the next row.
                if (gridIndexes.contains(position)) {
                    return 1
                }
                return 2
            }
        }
    }

    override fun showModules(modules: List<ModuleViewModel>) {
        // Add a top margin unless the list starts with a C12 layout item
        if (modules.firstOrNull() !is ModuleItemLayoutC12ViewModel) {
            view.findViewById<RecyclerView>(R.id.recycler_view)?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
        }

        adapter.addAll(modules)
    }

    companion object Initialize {
        /**
         * Computed once when the companion is first used, converting 12 dp to pixels with the
         * application context.
         */
        private val MARGIN_RECYCLER_TOP = DimenUtils.dpToPixels(ApplicationContextInjector.ctx, 12)

        private const val TYPE_AUDIO = "audio"

        private const val TARGET_VIDEO = "videos"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_HTMLMOD = "htmlmod"

        private const val TITLE_KEY = "NewsTaxonomyModuleFragment:title"
        private const val CONTENT_API_URL_KEY = "NewsTaxonomyModuleFragment:contentApiUrl"

        /**
         * The title may be null, but the URL is required and is later handed to the presenter by
         * preparePresenter.
         */
        fun newInstance(title: String?, contentApiUrl: String) = NewsTaxonomyModuleFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(CONTENT_API_URL_KEY, contentApiUrl)
            }
        }
    }

    /**
     * Forwards every field unchanged to NewsTaxonomyModuleItemCommand, together with the host
     * activity and fragment manager, and runs it at once.
     */
    override fun openModuleItem(
            id: String,
            date: String?,
            text: String?,
            detailText: String?,
            image: String?,
            target: String?,
            media: String?,
            webUrl: String?,
            targetApiUrl: String?
    ) = NewsTaxonomyModuleItemCommand(
            activity as Activity,
            fragmentManager!!,
            id,
            date,
            text,
            detailText,
            image,
            target,
            media,
            webUrl,
            targetApiUrl
    ).invoke()

    /**
     * Returns true when the target is one this fragment handles, and false otherwise. For example,
     * target "podcasts" with a null media still returns true but does nothing.
     */
    override fun openLongModuleItem(
            id: String,
            date: String?,
            text: String?,
            detailText: String?,
            image: String?,
            target: String?,
            media: String?,
            webUrl: String?,
            targetApiUrl: String?
    ) = when (target) {
        TARGET_HTMLMOD -> {
            // A null webUrl is skipped silently, yet the press still counts as handled.
            webUrl?.let {
                UriUtils(activity).openUrl(it)
            }

            true
        }
        TARGET_VIDEO,
        TARGET_PODCAST,
        TARGET_AUDIO -> {
            media?.let {
                // All three media targets are mapped as a HighLight whose type is fixed to
                // TYPE_AUDIO, whatever the original target was.
                HighLightToContentMapper().map(
                        HighLight(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                ).apply {
                    // The mapped content is saved as the last highlight playlist in the in-memory
                    // player state before the share dialog is opened with the activity's framework
                    // fragment manager.
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(this)

                    DialogShareProgram.open(activity?.fragmentManager)
                }
            }

            true
        }
        else -> false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first, with false, unlike the swipe gesture, which
        // passes true.
        presenter.refreshModules(false)
    }

    override fun onPause() {
        super.onPause()

        // Both indicators are reset so that neither is still showing when the fragment comes back.
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
        view.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    /**
     * allowSilentOverride is false, so these bindings cannot be replaced silently by another
     * binding for the same type.
     */
    override fun provideOverridingModule() = Kodein.Module(allowSilentOverride = false) {
        bind<NewsTaxonomyModulePresenter>() with provider {
            NewsTaxonomyModulePresenter(
                    this@NewsTaxonomyModuleFragment,
                    instance()
            )
        }

        // Each lookup builds a new use case, taking its one dependency from the container.
        bind<GetNewsTaxonomyModuleByContentApiUrl>() with provider {
            GetNewsTaxonomyModuleByContentApiUrl(
                    instance()
            )
        }
    }
}
