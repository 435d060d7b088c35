/*
 * Shows the news module as a list in a two-column RecyclerView and acts as the View for
 * MainNewsModulePresenter. onViewCreated sets up the toolbar, the back button, an adapter that
 * receives the presenter, and the grid. onResume asks the presenter for modules while isDataLoaded
 * is false. The presenter answers through the show, hide and configureGridLayoutManager callbacks.
 * Swipe-to-refresh clears the flag and reloads. Taps go to MainNewsModuleItemCommand, and long
 * presses are handled here according to the item target.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.analytics.AnalyticsHelper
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
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselMarkerViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemEmptyViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemErrorViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutC12ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel
import io.buildup.newplayer.R
import io.buildup.newplayer.dialogs.DialogShareProgram
import io.buildup.newplayer.kotlin.data.repository.MainNewsModuleRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetMainNewsModule
import io.buildup.newplayer.kotlin.ui.command.MainNewsModuleItemCommand
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsModulePresenter
import io.buildup.newplayer.mappers.HighLightToContentMapper

class MainNewsModuleFragment : BaseFragment(), MainNewsModulePresenter.View {

  companion object Initialize {
    val IS_FROM_MAIN_MENU_KEY: String = "ProgramMainMenuFragment:isFromMainMenu"
    /**
     * Computed once when the companion loads, by converting 12 dp through the application context;
     * at a density of 2.0 this is 24 px.
     */
    private val MARGIN_RECYCLER_TOP: Int = DimenUtils.dpToPixels(ApplicationContextInjector
        .ctx, 12)

    /** Item targets handled on long press **/
    private const val TARGET_HTMLMOD = "htmlmod"
    /**
     * These target strings are matched in openLongModuleItem; other targets are not handled on
     * long press.
     */
    private const val TARGET_VIDEO : String = "videos"
    private const val TARGET_PODCAST : String = "podcasts"
    private const val TARGET_AUDIO : String = "audios"

    /**
     * Used as the type of every highlight built on long press, including video and podcast items.
     */
    private const val TYPE_AUDIO = "audio"

    /**
     * Creates a new Fragment instance.
     *
     * @param isFromMainMenu when true, the back button is hidden
     * @return a new instance of {@link MainNewsModuleFragment}.
     */
    fun newInstance(isFromMainMenu: Boolean = true): MainNewsModuleFragment {
      val fragment = MainNewsModuleFragment()
      val arguments = Bundle()
      // Putting the flag in the arguments bundle lets it be read again in preparePresenter after
      // the framework recreates the fragment.
      arguments.putBoolean(IS_FROM_MAIN_MENU_KEY, isFromMainMenu)
      fragment.arguments = arguments
      return fragment
    }
  }

  override val layoutId: Int = R.layout.fragment_news_module

  override val presenter: MainNewsModulePresenter by injector.instance()

  private var isFromMainMenu : Boolean? = true
  private lateinit var toolbar_title : TextView
  private lateinit var back : ImageView

  private lateinit var adapter: ModuleAdapter

  private lateinit var layoutManager: GridLayoutManager

  /**
   * Set to true only in showModules, so after an error or an empty result the next onResume loads
   * again; a swipe refresh resets it.
   */
  private var isDataLoaded: Boolean = false


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Order matters: back must be bound before initializeClicks, and the adapter must exist before
    // initializeRecyclerView attaches it.
    initializeViewsInModule(view)
    initializeFonts()
    initializeClicks()
    initializeAdapter()
    initializeRecyclerView()
  }


  override fun preparePresenter(intent: Intent?) {
    isFromMainMenu = arguments?.getBoolean(IS_FROM_MAIN_MENU_KEY)
  }


  private fun initializeViewsInModule(view : View){
    toolbar_title  = view.findViewById(R.id.toolbar_title) as TextView
    back = view.findViewById(R.id.back) as ImageView

    toolbar_title.text = getString(R.string.news_title)

    // If preparePresenter has not run yet, the default of true applies and the back button is
    // hidden.
    if (isFromMainMenu!!)
       back.hide()
  }


  private fun initializeFonts() {
    FontUtils.applyFontToolbar(activity as Context, toolbar_title)
  }


  private fun initializeClicks(){
    back.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        activity?.onBackPressed()
      }
    })
  }


  private fun initializeAdapter() {
    adapter = ModuleAdapter(presenter)
  }


  @SuppressWarnings("ConstantConditions")
  private fun initializeRecyclerView() {
    // Two spans; until configureGridLayoutManager runs, the default lookup gives each item one
    // column.
    layoutManager = GridLayoutManager(activity as Context, 2)
    view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
    view!!.findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
    view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener {
      // Cleared before the refresh so a resume during loading also triggers a fetch if no modules
      // arrive.
      isDataLoaded = false
      presenter.refreshModules(isRefreshLoading = true)
    }
    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setColorSchemeColors(resources.getColor(R.color.swiperefresh))
  }


  @SuppressWarnings("ConstantConditions")
  override fun showLoading() {
    view!!.findViewById<ProgressBar>(R.id.progress)?.show()
  }


  @SuppressWarnings("ConstantConditions")
  override fun hideLoading() {
    view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
  }


  @SuppressWarnings("ConstantConditions")
  override fun showRefreshLoading() {
    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = true
  }


  @SuppressWarnings("ConstantConditions")
  override fun hideRefreshLoading() {
    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
  }


  override fun showError(error: DomainError) {
    hideRefreshLoading()
    hideLoading()
    val items = listOf<ModuleItemErrorViewModel>(
        ModuleItemErrorViewModel(
            ModuleItemError()))
    // An empty index list makes every position span both columns, so the single error item fills
    // the width.
    configureGridLayoutManager(emptyList())
    adapter.addAll(items)
  }


  override fun showEmptyModules() {
    hideRefreshLoading()
    hideLoading()
    val items = listOf<ModuleItemEmptyViewModel>(
        ModuleItemEmptyViewModel(
            ModuleItemEmpty()))
    configureGridLayoutManager(emptyList())
    adapter.addAll(items)
  }


  override fun showModules(modules: List<ModuleViewModel>) {
    // An empty list gives null from firstOrNull, which matches neither type, so the top padding is
    // still applied; nothing here removes it later.
    if (modules.firstOrNull() !is ModuleItemLayoutC12ViewModel &&
        modules.firstOrNull() !is ModuleItemCarouselMarkerViewModel) {
      view!!.findViewById<RecyclerView>(R.id.recycler_view)?.setPadding(0, MARGIN_RECYCLER_TOP, 0, 0)
    }
    isDataLoaded = true
    adapter.addAll(modules)
  }


  /**
   * Prepares the grid: items at the given positions take one of the two columns,
   * every other item spans the full width.
   * @param gridIndexes List<Int>
   */
  override fun configureGridLayoutManager(gridIndexes: List<Int>) {
    // Example: with gridIndexes [1, 2], positions 1 and 2 share one row at one span each, while
    // positions 0 and 3 take both spans alone.
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        if (!gridIndexes.contains(position)) {
          return 2
        }
        return 1
      }
    }
  }


  override fun openModuleItem(id: String, date: String?, text: String?, detailText: String?,
                              image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?) {
    MainNewsModuleItemCommand(activity as Activity, fragmentManager!!, id, date, text, detailText, image, target,
        media, webUrl, targetApiUrl).invoke()
  }


  override fun openLongModuleItem(id: String, date: String?, text: String?, detailText: String?,
                                  image: String?, target: String?, media: String?, webUrl: String?, targetApiUrl: String?) : Boolean{
    // Returns true for the handled targets even when webUrl or media is null, so the press counts
    // as consumed; any other target returns false.
    when(target){
      TARGET_HTMLMOD -> {
        if (webUrl != null) {
          UriUtils(activity as Context).openUrl(webUrl)
        }
        return true
      }
      TARGET_VIDEO,
      TARGET_PODCAST,
      TARGET_AUDIO -> {
        if(media!= null) {
          // The highlight's content is saved into the in-memory player state before the share
          // dialog opens.
          val highlight = HighLight(id.toString(), date, text, detailText, TYPE_AUDIO, image, media, webUrl)
          PlayerAllStatesInjector.inMemoryPlayerAllStates()
              .saveLastContentHighLightPlaylist(HighLightToContentMapper().map(highlight))
          // Uses the activity's framework fragmentManager rather than this fragment's support
          // fragmentManager.
          DialogShareProgram.open(activity?.fragmentManager)
        }
        return true
      }
    }
    return false
  }


  override fun onResume() {
    super.onResume()
    // Reported on every resume, including returns from other screens.
    AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_news_module))
    if (!isDataLoaded) {
      presenter.refreshModules(isRefreshLoading = false)
    }
  }


  @SuppressWarnings("ConstantConditions")
  override fun onPause() {
    super.onPause()
    // Clears both indicators so they do not stay visible when the screen comes back without a
    // reload in progress.
    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)?.isRefreshing = false
    view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
  }


  override fun onDestroyView() {
    super.onDestroyView()
    // The view callbacks above dereference view with !!, and view is null once onDestroyView has
    // run.
    presenter.cancelJob()
  }

  override fun provideOverridingModule() = Kodein.Module {
    // A provider binding builds a new presenter on each request, with this fragment as its view
    // and a GetMainNewsModule resolved through the next binding.
    bind<MainNewsModulePresenter>() with provider {
      MainNewsModulePresenter(this@MainNewsModuleFragment, instance())
    }
    bind<GetMainNewsModule>() with provider {
      // The repository comes from bindings outside this module.
      GetMainNewsModule(mainNewsModuleRepository = instance<MainNewsModuleRepository>())
    }
  }

}
