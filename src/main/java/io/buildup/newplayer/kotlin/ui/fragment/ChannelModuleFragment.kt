/*
 * Shows a channel's modules in a two-column grid and decides what happens when an item is tapped
 * or long-pressed. The presenter is built by the Kodein module in this fragment, with the fragment
 * as its view and a use case over ChannelModuleRepository. It is prepared from the bundle
 * arguments set by newInstance and asked to refresh on every resume and swipe. It then calls back
 * into showModules, showEmptyModules, showError and configureGridLayoutManager. Those callbacks
 * use the lateinit adapter and layout manager, so onViewCreated must have run before the presenter
 * reports results.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar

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
import io.buildup.newplayer.kotlin.data.repository.ChannelModuleRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetChannelModuleByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.ChannelModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.ChannelModulePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper

class ChannelModuleFragment : BaseFragment(), ChannelModulePresenter.View {

    companion object Initialize {
        /**
         * Bundle keys read back in preparePresenter, so the URL and target survive the fragment
         * being recreated.
         */
        private val CONTENT_API_URL_KEY: String = "ChannelModuleFragment:contentApiUrl"
        private val TARGET: String = "ChannelModuleFragment:target"

        /**
         * Matched exactly against item targets in openModuleItem and openLongModuleItem.
         */
        private val TARGET_PODCAST = "podcasts"
        private val TARGET_VIDEO = "videos"
        private val TARGET_AUDIO = "audios"
        private val TARGET_HTMLMOD = "htmlmod"

        /**
         * Used as the highlight type for every media long press, video and podcast included.
         */
        private val TYPE_AUDIO = "audio"


        /**
         * Computed once, when the companion is first touched, as 12 dp in pixels from the
         * application context, so that context must already be injectable by then.
         */
        private val MARGIN_RECYCLER_TOP = DimenUtils.dpToPixels(ApplicationContextInjector.Factory.ctx, 12)
        /**
         * One listener is shared by every instance, and the last newInstance call wins. When it was
         * never set, for example after the system restores the fragment, it reads as null through
         * listenerOrNull.
         */
        private lateinit var listener: OnOpenChannelModuleItemListener

        private fun listenerOrNull(): OnOpenChannelModuleItemListener? =
                if (this::listener.isInitialized) listener else null

        fun newInstance(contentApiUrl: String,
                        target: String?,
                        listener: OnOpenChannelModuleItemListener
        ): ChannelModuleFragment {
            val fragment = ChannelModuleFragment()
            val bundle = Bundle()
            bundle.putString(CONTENT_API_URL_KEY, contentApiUrl)
            bundle.putString(TARGET, target)

            // Writes the shared companion field, not a field of the new fragment.
            this.listener = listener


            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Comes from the binding in provideOverridingModule, which builds the presenter around this
     * fragment.
     */
    override val presenter: ChannelModulePresenter by instance()
    override val layoutId = R.layout.fragment_channel_module
    private lateinit var adapter: ModuleAdapter
    private lateinit var layoutManager: GridLayoutManager

    override fun preparePresenter(intent: Intent?) {
        // With no arguments bundle, both values are null and are passed on as null.
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        val target = arguments?.getString(TARGET)
        presenter.preparePresenter(contentApiUrl, target)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeAdapter()
        initializeRecyclerView()

    }


    private fun initializeAdapter() {
        // setHasStableIds must be called before the adapter is attached to a RecyclerView, so this
        // runs before initializeRecyclerView.
        adapter = ModuleAdapter(presenter)
        adapter.setHasStableIds(true)
    }

    private fun initializeRecyclerView() {
        // Two spans per row; until configureGridLayoutManager replaces the lookup, each item takes
        // one span, so items sit two to a row.
        layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // A swipe asks for a refresh with true, while onResume passes false, so the presenter can
        // tell the two apart.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener { presenter.refreshModules(true) }
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setColorSchemeColors(resources.getColor(R.color.swiperefresh))
    }

    override fun showLoading() {
        // view!! throws if the fragment has no view; the safe call only covers a missing progress
        // child.
        view!!.findViewById<ProgressBar>(R.id.progress)?.show()
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun showRefreshLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
    }

    override fun showError(error: DomainError) {
        hideRefreshLoading()
        hideLoading()
        val moduleItemError = ModuleItemError()
        val moduleItemErrorViewModel = ModuleItemErrorViewModel(moduleItemError)
        val moduleItemErrorViewModelList = listOf(moduleItemErrorViewModel)
        // An empty index list gives every position two spans, so the single error item fills the
        // whole row.
        configureGridLayoutManager(listOf())
        adapter.addAll(moduleItemErrorViewModelList)
    }

    override fun showEmptyModules() {
        hideRefreshLoading()
        hideLoading()
        val moduleItemEmpty = ModuleItemEmpty()
        val moduleItemEmptyViewModel = ModuleItemEmptyViewModel(moduleItemEmpty)
        val moduleItemEmptyViewModelList = listOf(moduleItemEmptyViewModel)
        // Same layout as the error case: the one empty-state item spans both columns.
        configureGridLayoutManager(listOf())
        adapter.addAll(moduleItemEmptyViewModelList)
    }

    /**
     * Example: with gridIndexes [1, 2], positions 1 and 2 share a row at one span each, while
     * positions 0 and 3 take the full width. The lookup keeps a reference to the list it is given.
     */
    override fun configureGridLayoutManager(gridIndexes: List<Int>) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (gridIndexes.contains(position)) {
                    1
                }
                else
                    2
            }
        }
    }

    override fun showModules(modules: List<ModuleViewModel>) {
        val firstItem = modules.firstOrNull()
        // An empty list gives a null first item, which is not C12, so the top padding is still
        // applied; the padding is never cleared here once set.
        if (firstItem !is ModuleItemLayoutC12ViewModel) {
            view!!.findViewById<RecyclerView>(R.id.recycler_view)?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
        }
        adapter.addAll(modules)
    }

    override fun openModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?) {
        // Media targets are handled here. Every other target, including null, goes to the shared
        // listener, or to the parent channel screen when no listener is set.
        if (target == TARGET_AUDIO || target == TARGET_VIDEO || target == TARGET_PODCAST ) {
            // Throws if the fragment is detached, since both the activity cast and
            // fragmentManager!! need an attached host.
            ChannelModuleItemCommand(activity as Activity, fragmentManager!!, id, date, text, detailText, image, target, media, webUrl, targetApiUrl).invoke()
        } else {
            (listenerOrNull() ?: parentFragment as? OnOpenChannelModuleItemListener)
                    ?.onOpenChannelModuleItemListenerClicked(id,  text, target, targetApiUrl, webUrl)
        }
    }

    /**
     * Returns true for html and media targets even when their webUrl or media is null and nothing
     * is opened; any other target, null included, returns false.
     */
    override fun openLongModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?): Boolean {
        when (target) {
            TARGET_HTMLMOD -> {
                webUrl?.let { UriUtils(activity).openUrl(it) }
                return true
            }
            TARGET_AUDIO, TARGET_VIDEO, TARGET_PODCAST -> {
                    media?.let {
                        val highLight = HighLight(id.toString(), date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                        val contentMapper = HighLightToContentMapper()
                        val content = contentMapper.map(highLight)
                        // The mapped content is saved as the last highlight playlist in the shared
                        // in-memory player state. The share dialog then opens on the activity's
                        // fragment manager, not this fragment's.
                        PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(content)
                        DialogShareProgram.open(this@ChannelModuleFragment.activity?.fragmentManager)

                    }
                    return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the first load of modules also starts
        // here.
        presenter.refreshModules(false)
    }


    override fun onPause() {
        super.onPause()
        // Clears both indicators so a load still running when the fragment pauses does not leave a
        // spinner showing.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
        view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    /**
     * Implemented either by the listener passed to newInstance or by a parent fragment, which
     * openModuleItem uses as a fallback.
     */
    interface OnOpenChannelModuleItemListener {
        fun onOpenChannelModuleItemListenerClicked(id: String, text: String?, target: String?, targetApiUrl: String?, webUrl: String?)
    }


    override fun provideOverridingModule() = Kodein.Module {
        // Because this is a provider binding, each resolution builds a new presenter and a new use
        // case; the repository comes from the enclosing Kodein graph.
        bind<ChannelModulePresenter>() with provider {
            ChannelModulePresenter(
                    view = this@ChannelModuleFragment,
                    getChannelModuleByContentApiUrl = instance()
            )
        }


        bind<GetChannelModuleByContentApiUrl>() with provider {
            GetChannelModuleByContentApiUrl(instance<ChannelModuleRepository>())
        }

    }
}
