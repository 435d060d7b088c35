/*
 * Shows the home screen as a two-column grid of module items and acts as the View that
 * HomePresenter reports to. onViewCreated builds the adapter and RecyclerView, and may open an
 * item passed in from a notification. onResume asks the presenter to refresh unless isDataLoaded
 * is set, and pull-to-refresh clears that flag and refreshes again. The View callbacks swap the
 * progress indicators, set the grid's span sizes and add module view models to the shared adapter.
 * provideOverridingModule supplies the Kodein bindings that create the presenter with this
 * fragment as its View.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.view.View

import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.GenericDomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.DimenUtils

import com.github.salomonbrys.kodein.*

import io.buildup.broadcastingstations.model.domain.HighLight
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.modules.kotlin.ui.adapter.ModuleAdapter
import io.buildup.modules.kotlin.ui.model.ModuleItemEmpty
import io.buildup.modules.kotlin.ui.model.ModuleItemError
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselMarkerViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemEmptyViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemErrorViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutC12ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel
import io.buildup.newplayer.R
import io.buildup.newplayer.dialogs.DialogShareProgram
import io.buildup.newplayer.kotlin.domain.usecase.GetHome
import io.buildup.newplayer.kotlin.ui.command.HomeItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.HomePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), HomePresenter.View {
    // Holds the argument keys read in onViewCreated and the target values matched in
    // openLongModuleItem.
    companion object Initialize {
        const val FROM_NOTIFICATION_KEY = "HomeFragment:fromNotification"
        const val NOTIFICATION_ID_KEY = "HomeFragment:notificationId"

        /**
         * Converted from 12 dp to pixels once, with the application context, and used as the
         * list's top padding in showModules.
         */
        private val MARGIN_RECYCLER_TOP: Int = DimenUtils.dpToPixels(ApplicationContextInjector.ctx, 12)

        private const val TYPE_AUDIO = "audio"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_VIDEO = "videos"
        private const val TARGET_HTMLMOD = "htmlmod"
        /**
         * This is a string resource id, not a string; openModuleItemFromNotification resolves it
         * with getString.
         */
        val TARGET_NEWS_FROM_NOTIFICATIONS = R.string.home_target_news

        /**
         * With the defaults, onViewCreated reads back -1 and false, so no notification item is
         * opened.
         */
        fun newInstance(notificationKey: Int = -1, fromNotification: Boolean = false): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_ID_KEY, notificationKey)
            bundle.putBoolean(FROM_NOTIFICATION_KEY, fromNotification)
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var adapter: ModuleAdapter
    // Set to true in showModules and to false on pull-to-refresh, so onResume loads only when no
    // list has arrived since the last refresh began.
    private var isDataLoaded: Boolean = false
    private lateinit var layoutManager: GridLayoutManager


    // Resolved through Kodein using the binding in provideOverridingModule.
    override val presenter: HomePresenter by instance()
    override val layoutId = R.layout.fragment_home

    // These are nullable because they are read through arguments?, which yields null when the
    // fragment has no arguments.
    private var fromNotification: Boolean? = false
    private var notificationKey: Int? = -1


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fromNotification = arguments?.getBoolean(FROM_NOTIFICATION_KEY)
        notificationKey = arguments?.getInt(NOTIFICATION_ID_KEY)

        initializeAdapter()
        initializeRecyclerView()

        // The flag is cleared in the same Bundle before the item opens, so a later onViewCreated
        // on this fragment reads false and does not open it again.
        if (fromNotification!! && notificationKey != null) {
            arguments?.putBoolean(FROM_NOTIFICATION_KEY, false)
            openModuleItemFromNotification()
        }
    }

    private fun initializeAdapter() {
        adapter = ModuleAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        // The span count of 2 matches the values that configureGridLayoutManager's lookup returns.
        layoutManager = GridLayoutManager(activity, 2)

        recycler_view.layoutManager = layoutManager
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter
        // A swipe clears isDataLoaded and refreshes with true; onResume passes false instead.
        swiperefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isDataLoaded = false
                presenter.refreshModules(true)
            }
        })
        swiperefresh.setColorSchemeColors(
            resources.getColor(
                R.color.swiperefresh
            )
        )
    }

    override fun showLoading() {
        progress?.show()
    }

    override fun hideLoading() {
        progress?.hide()
    }

    override fun showRefreshLoading() {
        swiperefresh?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        swiperefresh?.isRefreshing = false
    }

    // Stops both indicators, then adds a single error item. The empty index list makes it span the
    // full row.
    override fun showError(error: DomainError) {
        hideRefreshLoading()
        hideLoading()

        val moduleItemError = ModuleItemError()
        val modules = listOf<ModuleViewModel>(ModuleItemErrorViewModel(moduleItemError))
        configureGridLayoutManager(listOf())
        adapter.addAll(modules)
    }

    override fun showCoroutineError() {
        showError(GenericDomainError)
    }

    override fun showEmptyModules() {
        hideRefreshLoading()
        hideLoading()

        val moduleItemEmpty = ModuleItemEmpty()
        val modules = listOf<ModuleViewModel>(ModuleItemEmptyViewModel(moduleItemEmpty))
        configureGridLayoutManager(listOf())
        adapter.addAll(modules)
    }

    override fun configureGridLayoutManager(gridIndexes: List<Int>) {
        // Positions listed in gridIndexes take one column; all others span the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, gridIndexes [1, 2] puts position 0 on a full row, positions 1 and 2
            // side by side, and position 3 on a full row again.
            override fun getSpanSize(position: Int): Int {
                if (!gridIndexes.contains(position)) return 2
                return 1
            }
        }
    }

    override fun showModules(modules: List<ModuleViewModel>) {
        // The top padding is added only when the first module is not a C12 layout or a carousel
        // marker. An empty list gives null, so it gets the padding.
        val moduleHasNotMArginTop = (modules.firstOrNull() is ModuleItemLayoutC12ViewModel) ||
                (modules.firstOrNull() is ModuleItemCarouselMarkerViewModel)

        if (!moduleHasNotMArginTop) {
            recycler_view?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
        }

        isDataLoaded = true
        adapter.addAll(modules)
    }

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
    ) {
        // Passes every field through to HomeItemCommand and runs it at once.
        HomeItemCommand(
            activity as Activity, fragmentManager!!, id, date, text, detailText, image, target,
            media, webUrl, targetApiUrl
        ).invoke()
    }

    // Returns true for the htmlmod, audio, video and podcast targets even when webUrl or media is
    // null, and false for every other target.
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
    ): Boolean =
        when (target) {
            TARGET_HTMLMOD -> {
                webUrl?.let {
                    UriUtils(activity).openUrl(it)
                }
                true
            }

            TARGET_AUDIO, TARGET_VIDEO, TARGET_PODCAST -> {
                media?.let {
                    // All three media targets are built with TYPE_AUDIO. The highlight is mapped
                    // to content and stored as the last playlist in the in-memory player state
                    // before the share dialog opens.
                    val highlight = HighLight(id.toString(), date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(HighLightToContentMapper().map(highlight))
                    DialogShareProgram.open(activity?.fragmentManager)
                }
                true
            }

            else -> false
        }

    // Opens the news target, using the notification id as a string for the item id.
    override fun openModuleItemFromNotification() {
        HomeItemCommand(
            activity as Activity,
            fragmentManager!!,
            notificationKey!!.toString(),
            target = getString(TARGET_NEWS_FROM_NOTIFICATIONS),
            fromNotification = true
        ).invoke()
    }

    override fun onResume() {
        super.onResume()

        // A screen-start event is sent on every resume, not only on the first load.
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_home))

        if (!isDataLoaded)
            presenter.refreshModules(false)
    }

    override fun onPause() {
        super.onPause()

        // Stops both indicators when the fragment pauses, so they are not left showing while a
        // load is still running.
        swiperefresh?.isRefreshing = false
        progress?.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the presenter's job once the view is gone, because the View callbacks use this
        // view's widgets.
        presenter.cancelJob()
    }

    // Each resolution builds a new HomePresenter with this fragment as its View, and a GetHome
    // whose dependency comes from the container.
    override fun provideOverridingModule() = Kodein.Module {
        bind<HomePresenter>() with provider { HomePresenter(this@HomeFragment, instance()) }
        bind<GetHome>() with provider { GetHome(instance()) }
    }
}
