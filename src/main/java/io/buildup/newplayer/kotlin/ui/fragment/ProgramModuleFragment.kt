/*
 * Shows a program's modules in a two-column RecyclerView grid, driven by a ProgramModulePresenter
 * that Kodein builds with this fragment as its View. The content API URL and target travel from
 * newInstance through the arguments Bundle into preparePresenter, and onResume and pull-to-refresh
 * ask the presenter to reload. The presenter answers through the View callbacks: loading
 * indicators, span layout, module lists, or an error or empty placeholder. Taps and long presses
 * come back through openModuleItem and openLongModuleItem, which play media, open a URL, or
 * forward to the listener. The adapter and layoutManager are lateinit and set in onViewCreated, so
 * callbacks that use them must arrive after the view exists.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Context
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
import io.buildup.newplayer.kotlin.data.repository.ProgramModuleRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramModuleByContentApiUrl
import io.buildup.newplayer.kotlin.ui.command.ProgramModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.ProgramModulePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper
import kotlinx.android.synthetic.main.fragment_program_module.view.*

class ProgramModuleFragment : BaseFragment(), ProgramModulePresenter.View {

    // Resolved lazily from the provider bound in provideOverridingModule, so the presenter
    // receives this fragment as its View.
    override val presenter: ProgramModulePresenter by instance<ProgramModulePresenter>()

    override val layoutId: Int
        get() = R.layout.fragment_program_module

    private lateinit var adapter: ModuleAdapter

    private lateinit var layoutManager: GridLayoutManager

    // Set by newInstance or found in onAttach; while null, clicks that would be forwarded are
    // silently dropped by the safe call in openModuleItem.
    private var listener: OnOpenProgramModuleItemListener? = null

    interface OnOpenProgramModuleItemListener {
        /**
         * Called only for items whose target is not audios, videos or podcasts.
         */
        fun onOpenProgramModuleItemListenerClicked(id: String, text: String?, target: String?, targetApiUrl: String?, webUrl: String?)
    }

    companion object Initialize {


        private const val TARGET_VIDEO = "videos"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_HTMLMOD = "htmlmod"
        private const val TYPE_AUDIO = "audio"
        private const val CONTENT_API_URL_KEY = "ProgramModuleFragment:contentApiUrl"
        private const val TARGET = "ProgramModuleFragment:target"

        /**
         * Computed once, when the companion object is first initialized; used as the top padding
         * in showModules.
         */
        private val MARGIN_RECYCLER_TOP: Int = DimenUtils.dpToPixels(ApplicationContextInjector.ctx, 12)

        fun newInstance(contentApiUrl: String, target: String?, listener: OnOpenProgramModuleItemListener): ProgramModuleFragment {

            val fragment = ProgramModuleFragment()
            val bundle = Bundle()
            bundle.putString(CONTENT_API_URL_KEY, contentApiUrl)
            bundle.putString(TARGET, target)
            // The listener is held by this instance only.
            fragment.listener = listener
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun preparePresenter(intent: Intent?) {
        // If arguments are missing, both values reach the presenter as null.
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        val target = arguments?.getString(TARGET)
        presenter.preparePresenter(contentApiUrl, target)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) {
            // Only runs when newInstance gave no listener: the parent fragment is tried first,
            // then the host context; if neither implements the interface the listener stays null.
            listener = (parentFragment as? OnOpenProgramModuleItemListener) ?: (context as? OnOpenProgramModuleItemListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeAdapter()
        initializeRecyclerView()
    }

    private fun initializeAdapter() {
        adapter = ModuleAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        // Two spans per row; how many each item takes is set later by configureGridLayoutManager.
        layoutManager = GridLayoutManager(activity, 2)
        view.recycler_view.layoutManager = layoutManager
        view.recycler_view.setHasFixedSize(true)
        view.recycler_view.adapter = adapter

        // Passes true here, while onResume passes false, so the presenter can tell a user pull
        // from an automatic reload.
        view.swiperefresh.setOnRefreshListener { presenter.refreshModules(true) }
        view.swiperefresh.setColorSchemeColors(resources.getColor(R.color.swiperefresh))
    }

    override fun showLoading() {
        view.progress?.show()
    }

    override fun hideLoading() {
        view.progress?.hide()
    }

    override fun showRefreshLoading() {
        view.swiperefresh?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        view.swiperefresh?.isRefreshing = false
    }

    override fun showError(error: DomainError) {

        // Both spinners are cleared first so the placeholder is not shown under a running
        // indicator.
        hideRefreshLoading()
        hideLoading()
        val moduleViewModels = listOf(
                ModuleItemErrorViewModel(
                        ModuleItemError(
                        )
                )
        )
        // An empty index list gives every position span 2, so the single error item fills the
        // whole row.
        configureGridLayoutManager(listOf())
        adapter.addAll(moduleViewModels)
    }

    override fun showEmptyModules() {

        hideRefreshLoading()
        hideLoading()

        val moduleViewModels = listOf(
                ModuleItemEmptyViewModel(
                        ModuleItemEmpty(
                        )
                )
        )
        // Same full-row reset as in showError, for the single empty-state item.
        configureGridLayoutManager(listOf())
        adapter.addAll(moduleViewModels)
    }

    override fun configureGridLayoutManager(gridIndexes: List<Int>) {

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, with gridIndexes [1, 2], positions 1 and 2 share one row at half
                // width each, while positions 0 and 3 each take a full row.
                return if (gridIndexes.contains(position)) {
                    1
                } else {
                    // Items outside the grid take the full row
                    2
                }
            }
        }
    }

    override fun showModules(modules: List<ModuleViewModel>) {
        // Also true for an empty list, since null is not a C12 item; this class never resets the
        // padding to 0 afterwards.
        if (modules.firstOrNull() !is ModuleItemLayoutC12ViewModel) {
            view.recycler_view?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
        }
        adapter.addAll(modules)
    }

    override fun openModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?) {
        when (target) {
            // Media targets open through ProgramModuleItemCommand; the non-null assertion throws
            // if the fragment has no fragment manager.
            TARGET_AUDIO, TARGET_VIDEO, TARGET_PODCAST -> ProgramModuleItemCommand(activity as Activity, fragmentManager!!, id, date, text, detailText, image, target, media, webUrl, targetApiUrl).invoke()
            else -> listener?.onOpenProgramModuleItemListenerClicked(id, text, target, targetApiUrl, webUrl)
        }
    }

    // Returns true when the long press is consumed, which happens for htmlmod and the media
    // targets even when webUrl or media is null; returns false for any other target.
    override fun openLongModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?): Boolean {
        return when (target) {
            TARGET_HTMLMOD -> {
                if (webUrl != null) {
                    val host = activity
                    UriUtils(host).openUrl(webUrl)
                }
                true
            }
            TARGET_PODCAST, TARGET_AUDIO, TARGET_VIDEO -> {
                if (media != null) {

                    // The type is always TYPE_AUDIO, even when the target is videos.
                    val highLight = HighLight(id.toString(), date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                    val content = HighLightToContentMapper().map(highLight)

                    // The mapped content is stored in the in-memory player state before the share
                    // dialog opens.
                    PlayerAllStatesInjector.inMemoryPlayerAllStates().saveLastContentHighLightPlaylist(content)
                    // Uses the platform fragment manager of the activity, not the support manager
                    // passed to the command.
                    DialogShareProgram.open(activity?.fragmentManager)
                }
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation.
        presenter.refreshModules(false)
    }

    override fun onPause() {
        super.onPause()
        // Both indicators are cleared, so a load that is still in progress does not leave a
        // spinner showing when the fragment returns.
        view.swiperefresh?.isRefreshing = false
        view.progress?.hide()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    // Each presenter request creates a new presenter that takes this fragment and an injected use
    // case; the use case is built from the injected ProgramModuleRepository.
    override fun provideOverridingModule() = Kodein.Module {
        bind<ProgramModulePresenter>() with provider {
            ProgramModulePresenter(
                    this@ProgramModuleFragment,
                    instance()
            )
        }
        bind<GetProgramModuleByContentApiUrl>() with provider {
            val repository = instance<ProgramModuleRepository>()
            GetProgramModuleByContentApiUrl(repository)
        }
    }
}
