/*
 * Shows the modules loaded from a content API URL as a two-column grid, with loading, error and
 * empty states, and routes taps on items. The fragment builds its presenter through a Kodein
 * module with itself as the view and gives it the URL and target from its arguments in
 * preparePresenter. Each onResume, and each pull-to-refresh, asks the presenter to reload. The
 * presenter then calls back into the show and hide methods and configureGridLayoutManager. The
 * adapter holds the presenter, and item taps come back through openModuleItem and
 * openLongModuleItem.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.DimenUtils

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
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationModuleRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetLocalRadioStationModuleByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.LocalRadioStationModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.LocalRadioStationModulePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper

import kotlinx.android.synthetic.main.fragment_local_radio_station_module.view.*

class LocalRadioStationModuleFragment : BaseFragment(), LocalRadioStationModulePresenter.View {

    companion object Initialize {
        /**
         * Argument keys carry the class name as a prefix, so they are unlikely to clash with other
         * entries in the same Bundle.
         */
        private const val CONTENT_API_URL_KEY = "LocalRadioStationModuleFragment:contentApiUrl"
        private const val TARGET = "LocalRadioStationModuleFragment:target"

        /**
         * Values compared against an item's target to choose how a tap or long press is handled.
         */
        private const val TARGET_VIDEO = "videos"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_HTMLMOD = "htmlmod"

        /**
         * Every HighLight built on a long press gets this type, even when the target is videos or
         * podcasts.
         */
        private const val TYPE_AUDIO = "audio"


        /**
         * Evaluated once, when the companion is first loaded, using the application context: 12 dp
         * converted to pixels for the current screen density.
         */
        private val MARGIN_RECYCLER_TOP = DimenUtils.dpToPixels(ApplicationContextInjector.ctx, 12)

        /**
         * Only the URL and target go into the Bundle, so they survive recreation. The listener is
         * a plain field and does not.
         */
        fun newInstance(contentApiUrl: String, target: String?, listener: LocalRadioStationModuleFragment.OnOpenLocalRadioStationModuleItemListener): LocalRadioStationModuleFragment {
            val fragment = LocalRadioStationModuleFragment()
            val bundle = Bundle()

            bundle.putString(CONTENT_API_URL_KEY, contentApiUrl)
            bundle.putString(TARGET, target)

            // The listener belongs to the returned instance only.
            fragment.listener = listener

            fragment.arguments = bundle

            return fragment
        }
    }

    interface OnOpenLocalRadioStationModuleItemListener {
        fun onOpenLocalRadioStationModuleItemListenerClicked(id: String, text: String?, target: String?, targetApiUrl: String?, webUrl: String?)
    }

    /**
     * Set by newInstance for this instance. After recreation it is null, and the parent fragment
     * or activity is used when it implements the listener.
     */
    private var listener: LocalRadioStationModuleFragment.OnOpenLocalRadioStationModuleItemListener? = null

    override val presenter: LocalRadioStationModulePresenter by instance()

    override fun provideOverridingModule() = Kodein.Module {
        // A provider binding runs this block on every lookup, building a new presenter that holds
        // a reference back to this fragment.
        bind<LocalRadioStationModulePresenter>() with provider {
            LocalRadioStationModulePresenter(
                    view = this@LocalRadioStationModuleFragment,
                    getLocalRadioStationModuleByContentApiUrl = instance<GetLocalRadioStationModuleByContentApiUrl>()
            )
        }

        // The use case gets its repository from the enclosing Kodein container, not from this
        // module.
        bind<GetLocalRadioStationModuleByContentApiUrl>() with provider {
            GetLocalRadioStationModuleByContentApiUrl(localRadioStationModuleRepository = instance<LocalRadioStationModuleRepository>())
        }
    }

    override val layoutId = R.layout.fragment_local_radio_station_module

    override fun preparePresenter(intent: Intent?) {
        // Arguments can be absent, so both values may reach the presenter as null.
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        val target = arguments?.getString(TARGET)

        presenter.preparePresenter(contentApiUrl, target)
    }

    private lateinit var adapter: ModuleAdapter
    private lateinit var layoutManager: GridLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist first. setHasStableIds throws once the adapter is attached to a
        // RecyclerView, and initializeRecyclerView attaches it.
        initializeAdapter()
        initializeRecyclerView()
    }

    private fun initializeAdapter() {
        adapter = ModuleAdapter(presenter = presenter)
        // Stable IDs require each item's ID to stay unique and unchanged across updates.
        adapter.setHasStableIds(true)
    }

    private fun initializeRecyclerView() {
        // Two spans per row. configureGridLayoutManager decides whether an item takes one span or
        // both.
        layoutManager = GridLayoutManager(activity, 2)

        with(view!!.recycler_view) {
            layoutManager = this@LocalRadioStationModuleFragment.layoutManager
        }

        with(view!!.recycler_view) {
            setHasFixedSize(true)
        }

        view!!.recycler_view.adapter = adapter

        with(view!!.swiperefresh) {
            setOnRefreshListener {
                // A pull-to-refresh passes isRefreshLoading = true, while onResume passes false.
                presenter.refreshModules(isRefreshLoading = true)
            }

            // Resources.getColor without a theme resolves the color against the app's resources
            // only.
            setColorSchemeColors(this@LocalRadioStationModuleFragment.resources.getColor(R.color.swiperefresh))
        }
    }

    override fun showLoading() {
        // The safe call covers a layout without this view. view!! still throws if the fragment has
        // no view yet.
        view!!.progress?.show()
    }

    override fun hideLoading() {
        view!!.progress?.hide()
    }

    override fun showRefreshLoading() {
        view!!.swiperefresh?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        view!!.swiperefresh?.isRefreshing = false
    }

    override fun showError(error: DomainError) {
        // Both indicators are cleared because the error can follow either a first load or a
        // pull-to-refresh.
        hideRefreshLoading()
        hideLoading()

        val errorModule = ModuleItemError()

        val errorViewModel = ModuleItemErrorViewModel(errorModule)

        val contentModules = listOf(
                errorViewModel
        )

        // With no grid positions, the single error item spans both columns.
        val indexesGridLayout = listOf<Int>()

        configureGridLayoutManager(indexesGridLayout)

        adapter.addAll(contentModules)
    }

    override fun showEmptyModules() {
        hideRefreshLoading()
        hideLoading()

        val emptyModule = ModuleItemEmpty()

        val emptyViewModel = ModuleItemEmptyViewModel(emptyModule)

        val contentModules = listOf(
                emptyViewModel
        )

        // With no grid positions, the single empty-state item spans both columns.
        val indexesGridLayout = listOf<Int>()

        configureGridLayoutManager(indexesGridLayout)

        adapter.addAll(contentModules)
    }

    // Each call replaces the previous lookup.
    override fun configureGridLayoutManager(gridIndexes: List<Int>) {
        // Listed positions take one column, all others span the full width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: with gridIndexes [1, 2], position 0 spans 2, positions 1 and 2 share a
                // row at 1 span each, and position 3 spans 2.
                return when (gridIndexes.contains(position)) {
                    false -> 2
                    true -> 1
                }
            }
        }
    }

    override fun showModules(modules: List<ModuleViewModel>) {
        // Only the first module is checked. An empty list gives null, which is not a C12 view
        // model, so the top padding is applied.
        val lastModule = modules.firstOrNull()
        if (lastModule !is ModuleItemLayoutC12ViewModel) {
            // The top padding is set here only when needed and is not cleared again in this class.
            view!!.recycler_view?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
        }

        adapter.addAll(modules)
    }

    // Video, audio and podcast targets are opened here by the command. Every other target,
    // including null, goes to this instance's listener.
    override fun openModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?) {
        when (target) {
            TARGET_VIDEO, TARGET_AUDIO, TARGET_PODCAST -> {
                LocalRadioStationModuleItemCommand(
                        activity = activity as Activity,
                        fragmentManager = fragmentManager!!,
                        id = id,
                        date = date,
                        text = text,
                        detailText = detailText,
                        image = image,
                        target = target,
                        media = media,
                        webUrl = webUrl,
                        targetApiUrl = targetApiUrl
                ).invoke()
            }

            else -> {
                (listener
                        ?: parentFragment as? OnOpenLocalRadioStationModuleItemListener
                        ?: activity as? OnOpenLocalRadioStationModuleItemListener)
                        ?.onOpenLocalRadioStationModuleItemListenerClicked(id, text, target, targetApiUrl, webUrl)
            }
        }
    }

    override fun openLongModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?): Boolean {
        when (target) {
            TARGET_VIDEO, TARGET_AUDIO, TARGET_PODCAST -> {
                // When media is null nothing happens, but the method still returns true below.
                if (media != null) {
                    val highLight = HighLight(id.toString(), date, text, detailText, TYPE_AUDIO, image, media, webUrl)

                    val content = HighLightToContentMapper().map(highLight)

                    // The content is stored in shared in-memory player state before the dialog
                    // opens, so the share dialog is shown after the playlist entry is saved.
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(content)

                    // Uses the platform fragment manager of the activity, not the support one used
                    // in openModuleItem.
                    DialogShareProgram.open(activity?.fragmentManager)
                }
            }

            TARGET_HTMLMOD -> {
                if (webUrl != null) {
                    UriUtils(activity).openUrl(webUrl)
                }
            } else -> {
                // False tells the caller the long press was not consumed. Only video, audio,
                // podcast and htmlmod targets return true, even when they did nothing.
                return false
            }
        }

        return true
    }

    override fun onResume() {
        super.onResume()

        // Reloads every time the fragment returns to the foreground. Passing false tells the
        // presenter this is not a pull-to-refresh.
        presenter.refreshModules(isRefreshLoading = false)
    }

    override fun onPause() {
        super.onPause()

        // Clears both indicators so neither is left spinning while the fragment is not in the
        // foreground.
        view!!.swiperefresh?.isRefreshing = false
        view!!.progress?.hide()
    }

    override fun close() {
        // Closing is delegated to the activity's back handling, not to removing this fragment
        // directly.
        activity?.onBackPressed()
    }

}
