/*
 * Shows a titled list of program menu entries in a RecyclerView and sends taps either to a nested
 * menu screen or to a menu item command. The titles and origin flag come from the fragment
 * arguments in preparePresenter, which also picks the container and navigation position that later
 * navigation uses. prepareFragment sets up the toolbar font, the back button, the adapter and the
 * list, then asks the presenter to refresh. The presenter, bound in provideOverridingModule, calls
 * back through the View methods to toggle loading, fill the adapter, change the grid or close.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramMainMenuByTitle
import io.buildup.newplayer.kotlin.ui.adapter.ProgramMainMenuTypeAdapter
import io.buildup.newplayer.kotlin.ui.command.MenuTypeItemCommand
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuTypePresenter

class ProgramMainMenuTypeFragment : BaseFragment(), ProgramMainMenuTypePresenter.View {


    override val layoutId = R.layout.fragment_menu_type

    /**
     * Nullable because it is read through arguments?.
     */
    private var isFromMainMenu: Boolean? = true

    private lateinit var adapter: ProgramMainMenuTypeAdapter

    /**
     * The default container depends on the app check; preparePresenter overwrites it when the
     * screen is not opened from the main menu.
     */
    private var containerViewId: Int = if (AppsName.isCadena100()) R.id.program_root_frame else R.id.programs_root_frame

    /**
     * Always changed together with containerViewId, so both navigation calls target a matching
     * container and position.
     */
    private var fragmentNavigationPosition: Int = FRAGMENT_NAVIGATION_POSITION_FROM_MAIN


    override val presenter: ProgramMainMenuTypePresenter by injector.instance()


    override fun preparePresenter(intent: Intent?) {
        val title = arguments?.getString(FIRST_TITLE_KEY)
        val subTitle = arguments?.getString(TITLE_KEY)
        // getBoolean gives false when the key is absent, so null arises only when the fragment has
        // no arguments at all.
        isFromMainMenu = arguments?.getBoolean(IS_FROM_MAIN_MENU_KEY)

        val tittleTextView = view!!.findViewById<TextView>(R.id.toolbar_title)
        tittleTextView.text = subTitle

        // title!! throws if FIRST_TITLE_KEY was not supplied; this addTitle is undone by
        // removeLastTitle in onDestroyView.
        presenter.addTitle(title!!)
        presenter.preparePresenter(subTitle)

        // Opened from the menu section: navigate inside the menu container
        if (isFromMainMenu != null && !isFromMainMenu!!) {
            containerViewId = R.id.menu_root_frame
            fragmentNavigationPosition = FRAGMENT_NAVIGATION_POSITION_FROM_MENU
        }
    }

    override fun prepareFragment(view: View?) {
        initializeFonts()
        initializeClicks()
        initializeAdapter()
        initializeRecyclerView()

        // Called after initializeAdapter because showMenuType writes into the lateinit adapter,
        // which must exist by then.
        presenter.refreshMenu()
    }

    private fun initializeAdapter() {
        adapter = ProgramMainMenuTypeAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        // Starts with a single column; showGridLayout may later replace the layout manager with
        // more columns.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(GridLayoutManager(activity, 1))
        view!!.findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(ApplicationContextInjector.ctx, view!!.findViewById<TextView>(R.id.toolbar_title))
    }

    private fun initializeClicks() {
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener { activity?.onBackPressed() }
    }

    override fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.show()
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.hide()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    override fun showMenuType(menu: List<ProgramMainMenuTypeViewModel>) {
        adapter.addAll(menu)
    }

    override fun showBackgroundColor() {
        // The ?. calls only cover a missing view id inside the layout; view!! still requires the
        // fragment view to exist.
        view!!.findViewById<RecyclerView>(R.id.recycler_view)?.setBackgroundResource(R.color.primary_light)
    }

    override fun showGridLayout(columns: Int) {
        view!!.findViewById<RecyclerView>(R.id.recycler_view)?.setLayoutManager(GridLayoutManager(activity, columns))
    }

    override fun openMenuType(title: String, hasBackgroundcolor: Boolean) {
        // Adds a MenuTypeFragment into the container and navigation position chosen in
        // preparePresenter.
        fragmentManager!!.addFragmentSafely(
                navigationPosition = fragmentNavigationPosition,
                fragment = MenuTypeFragment.newInstance(title),
                containerViewId = containerViewId

        )
    }

    override fun openMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        // Builds a command with the same container and position as openMenuType, then runs it
        // immediately.
        MenuTypeItemCommand(
                activity = activity as Activity,
                fragmentManager = fragmentManager!!,
                title = title,
                url = url,
                contentApiUrl = contentApiUrl,
                target = target,
                fragmentNavigationPosition = fragmentNavigationPosition,
                containerViewId = containerViewId)
                .invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the presenter's titles in step with this screen by removing the one added in
        // preparePresenter.
        presenter.removeLastTitle()
    }

    override fun provideOverridingModule() = Kodein.Module {
        // provider builds a new presenter on each request, with this fragment as its view and the
        // use case bound below.
        bind<ProgramMainMenuTypePresenter>() with provider {
            ProgramMainMenuTypePresenter(
                view = this@ProgramMainMenuTypeFragment,
                getProgramMainMenuByTitle = instance()
            )
        }
        bind<GetProgramMainMenuByTitle>() with provider {
            GetProgramMainMenuByTitle(
                programMainMenuRepository = instance()
            )
        }
    }

    companion object Initialize {

        val FIRST_TITLE_KEY = "ProgramMainMenuTypeFragment:firstTitle"
        val TITLE_KEY = "ProgramMainMenuTypeFragment:title"
        val IS_FROM_MAIN_MENU_KEY = "ProgramMainMenuTypeFragment:isFromMainMenu"

        /**
         * For example, a Cope or Cadena100 app uses position 1 from the main menu and 3 from the
         * menu section; any other app uses 2 and 4.
         */
        val FRAGMENT_NAVIGATION_POSITION_FROM_MAIN = when {
            AppsName.isCopeOrCadena100() -> 1
            else -> 2
        }

        val FRAGMENT_NAVIGATION_POSITION_FROM_MENU = when {
            AppsName.isCopeOrCadena100() -> 3
            else -> 4
        }

        /**
         * Stores the three values that preparePresenter reads back under the same keys.
         */
        fun newInstance(firstTitle: String, title: String, isFromMainMenu: Boolean): ProgramMainMenuTypeFragment {
            val fragment = ProgramMainMenuTypeFragment()
            val args = Bundle()
            args.putString(FIRST_TITLE_KEY, firstTitle)
            args.putString(TITLE_KEY, title)
            args.putBoolean(IS_FROM_MAIN_MENU_KEY, isFromMainMenu)
            fragment.arguments = args
            return fragment
        }

    }
}
