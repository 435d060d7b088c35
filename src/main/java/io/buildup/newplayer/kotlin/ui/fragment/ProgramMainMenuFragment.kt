/*
 * Shows a list of program menu entries in a pull-to-refresh list, driven by a presenter that the
 * Kodein module below builds with this fragment as its view. preparePresenter reads the arguments.
 * prepareFragment then binds the views, creates the adapter and list, and asks the presenter to
 * refresh. The presenter answers through showMenu, showEmptyMenu or showError, each of which adds
 * rows to the adapter. Whether the fragment was opened from the main menu decides the back arrow's
 * visibility and the container and navigation position used for child screens. onResume keeps
 * reloading until a menu has been shown.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramMainMenu
import io.buildup.newplayer.kotlin.ui.adapter.ProgramMainMenuAdapter
import io.buildup.newplayer.kotlin.ui.command.MenuTypeItemCommand
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuEmptyViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuErrorViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

import kotlinx.android.synthetic.main.fragment_programs.*

class ProgramMainMenuFragment : BaseFragment(), ProgramMainMenuPresenter.View {

    override val layoutId: Int = R.layout.fragment_programs

    // When the isFromMainMenu argument is false, child screens go into menu_root_frame at the menu
    // navigation position instead of the field defaults. If there are no arguments, the flag
    // becomes null, the comparison fails and the defaults stay.
    override fun preparePresenter(intent: Intent?) {
        val contentApiUrl = arguments?.getString(CONTENT_API_URL_KEY)
        isFromMainMenu = arguments?.getBoolean(IS_FROM_MAIN_MENU_KEY)
        presenter.preparePresenter(contentApiUrl)
        if (isFromMainMenu == false) {
            containerViewId = R.id.menu_root_frame
            fragmentNavigationPosition = FRAGMENT_NAVIGATION_POSITION_FROM_MENU
        }
    }

    // Order matters: views must be bound before fonts and toolbar use them. The adapter must exist
    // before the recycler view receives it and before the refresh whose callbacks call
    // adapter.addAll.
    override fun prepareFragment(view: View?) {
        initializeViewsInModule(view!!)
        initializeFonts()
        initializeToolbarViews()
        initializeClicks()
        initializeAdapter()
        initializeRecyclerView()
        presenter.refreshProgramMainMenu()
    }

    private fun initializeAdapter() {
        adapter = ProgramMainMenuAdapter(presenter)
    }

    private fun initializeToolbarViews() {
        // A null flag leaves the back arrow as the layout defines it.
        isFromMainMenu?.let {
            if (it) back.hide() else back.show()
        }
    }

    private fun initializeClicks() {
        back.setOnClickListener { activity?.onBackPressed() }
    }

    private fun initializeRecyclerView() {
        // A span count of 1 stacks items as a single column.
        recycler_view.layoutManager = GridLayoutManager(activity, 1)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter

        // Pull-to-refresh passes true, unlike the first load in prepareFragment, which uses the
        // presenter's default argument.
        swiperefresh.setOnRefreshListener {
            presenter.refreshProgramMainMenu(true)
        }
        swiperefresh.setColorSchemeColors(resources.getColor(R.color.swiperefresh))
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        toolbar_title.text = getString(R.string.programs_title)
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(
                ApplicationContextInjector.ctx,
                toolbar_title
        )
    }

    // The error's details are not used; only one error row is added. Both indicators are cleared
    // first so neither keeps spinning.
    override fun showError(error: DomainError) {
        hideRefreshLoading()
        hideLoading()
        adapter.addAll(listOf(
                ProgramMainMenuErrorViewModel(
                        MenuMainError()
                )
        ))
    }

    override fun showEmptyMenu() {
        hideRefreshLoading()
        hideLoading()
        adapter.addAll(listOf(
                ProgramMainMenuEmptyViewModel(
                        MenuMainEmpty()
                )
        ))
    }

    // The stored title is later passed by openMenuType, which unwraps it, so that call needs this
    // one to have run first. Setting isDataLoaded stops onResume from reloading.
    override fun showMenu(title: String, menu: List<ProgramMainMenuViewModel>) {
        this.title = title
        adapter.addAll(menu)
        isDataLoaded = true
    }

    // The synthetic view can be null when the fragment has no view; the let then skips the change.
    override fun showLoading() {
        progress?.let {
            progress.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        progress?.let {
            progress.visibility = View.GONE
        }
    }

    override fun showRefreshLoading() {
        swiperefresh?.let {
            swiperefresh.isRefreshing = true
        }
    }

    override fun hideRefreshLoading() {
        swiperefresh?.let {
            swiperefresh.isRefreshing = false
        }
    }

    override fun close() {
        activity?.onBackPressed()
    }

    // Delegates to MenuTypeItemCommand with the container and position chosen in preparePresenter.
    // It requires an attached fragment, since activity is cast and fragmentManager is unwrapped.
    override fun openMenuTypeItem(
            title: String?,
            url: String?,
            contentApiUrl: String?,
            target: String?
    ) {
        MenuTypeItemCommand(
                activity = activity as Activity,
                fragmentManager = fragmentManager!!,
                title = title,
                url = url,
                contentApiUrl = contentApiUrl,
                target = target,
                fragmentNavigationPosition = fragmentNavigationPosition,
                containerViewId = containerViewId
        ).invoke()
    }

    // Opens a nested menu with this menu's title from showMenu, the tapped title and the same
    // from-main-menu flag.
    override fun openMenuType(title: String) {
        fragmentManager!!.addFragmentSafely(
                navigationPosition = fragmentNavigationPosition,
                fragment = ProgramMainMenuTypeFragment.newInstance(this.title!!, title, isFromMainMenu!!),
                containerViewId = containerViewId
        )
    }

    // Defaults for top-level use; preparePresenter replaces the container and position when the
    // fragment is nested.
    private var containerViewId = if (AppsName.isCadena100()) R.id.program_root_frame else R.id.programs_root_frame
    private var fragmentNavigationPosition = FRAGMENT_NAVIGATION_POSITION_FROM_MAIN
    // Becomes null only when arguments are missing.
    private var isFromMainMenu: Boolean? = true
    private var isDataLoaded = false
    private var title: String? = null

    private lateinit var adapter: ProgramMainMenuAdapter
    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView

    // Reports the screen on every resume. It retries loading until showMenu marks data as loaded,
    // for example after an error or empty result.
    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_home))
        if (!isDataLoaded) {
            presenter.refreshProgramMainMenu()
        }
    }

    // Clears both indicators so a load still running at pause is not shown spinning on return.
    override fun onPause() {
        super.onPause()
        swiperefresh?.let {
            swiperefresh.isRefreshing = false
        }
        progress?.let {
            progress.visibility = View.GONE
        }
    }

    companion object Initialize {
        val CONTENT_API_URL_KEY = "ProgramMainMenuFragment:contentApiUrl"
        val IS_FROM_MAIN_MENU_KEY = "ProgramMainMenuFragment:isFromMainMenu"
        /**
         * Default content path, chosen once per app when the companion is initialized.
         */
        val CONTENT_API_URL = if (AppsName.isCope()) "/api/v3/cope/main-programs" else "/api/v3/tdj/main-programs"
        /**
         * Top-level and nested positions are each one lower for apps matched by isCopeOrCadena100,
         * e.g. 1 and 3 versus 2 and 4.
         */
        val FRAGMENT_NAVIGATION_POSITION_FROM_MAIN = if (AppsName.isCopeOrCadena100()) 1 else 2
        val FRAGMENT_NAVIGATION_POSITION_FROM_MENU = if (AppsName.isCopeOrCadena100()) 3 else 4
        /**
         * The no-argument factory marks the fragment as opened from the main menu, while the
         * defaulted overload marks it as nested.
         */
        fun newInstance() = newInstance(CONTENT_API_URL, true)
        fun newInstance(
                contentApiUrl: String = CONTENT_API_URL,
                isFromMainMenu: Boolean = false
        ): ProgramMainMenuFragment {
            return ProgramMainMenuFragment().apply {
                arguments = Bundle().apply {
                    putString(CONTENT_API_URL_KEY, contentApiUrl)
                    putBoolean(IS_FROM_MAIN_MENU_KEY, isFromMainMenu)
                }
            }
        }
    }

    // Each provider builds a new instance on every request; the presenter gets this fragment as
    // its view plus an injected dependency.
    override fun provideOverridingModule() = Kodein.Module {
        bind<ProgramMainMenuPresenter>() with provider {
            ProgramMainMenuPresenter(
                    this@ProgramMainMenuFragment,
                    instance()
            )
        }
        bind<GetProgramMainMenu>() with provider {
            GetProgramMainMenu(
                    instance()
            )
        }
    }

    // Resolved lazily through the injector, which includes the overriding module above.
    override val presenter: ProgramMainMenuPresenter by injector.instance()
}
