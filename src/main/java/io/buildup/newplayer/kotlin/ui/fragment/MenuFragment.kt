/*
 * Shows a menu screen with a header for the signed-in user (or a login prompt) above a
 * RecyclerView of menu items that MenuPresenter loads. onViewCreated sets up the views, fonts,
 * adapter and swipe-to-refresh. onResume redraws the header and asks the presenter for the menu
 * only while isDataLoaded is still false. The presenter answers through the View callbacks, which
 * fill the adapter with items, an error row or an empty row, or open a URL or menu destination.
 * The fragment is also the logout listener passed to MenuTypeCommand, so a confirmed disconnect
 * clears the stored user and redraws the header.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.utils.UriUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.login.kotlin.common.injectors.UserPreferencesInjector
import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.login.kotlin.ui.view.activity.LoginActivity
import io.buildup.login.kotlin.ui.view.activity.MyUserActivity
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetMenu
import io.buildup.newplayer.kotlin.ui.adapter.MenuMainAdapter
import io.buildup.newplayer.kotlin.ui.command.MenuTypeCommand
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty
import io.buildup.newplayer.kotlin.ui.model.MenuMainError
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainEmptyViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainErrorViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

import kotlinx.android.synthetic.main.fragment_menu.*

class MenuFragment : BaseFragment(),
        DialogUtils.OnDisconnectPositiveListener, MenuPresenter.View {


    companion object Initialize {
        /**
         * Evaluated once, when the companion object is first loaded: 3 if
         * AppsName.isCopeOrCadena100() returns true, otherwise 4, and passed unchanged to every
         * MenuTypeCommand.
         */
        private val FRAGMENT_NAVIGATION_POSITION_MENU = if(AppsName.isCopeOrCadena100()) 3 else 4

        private val FRAGMENT_CONTAINER_ID_MENU = R.id.menu_root_frame

        fun newInstance(): MenuFragment = MenuFragment()
    }

    private lateinit var adapter: MenuMainAdapter
    private lateinit var toolbar_title: TextView
    private lateinit var userPreferences: UserPreferencesRepository
    // Only showMenu sets this to true, so after showError or showEmptyMenu the next onResume asks
    // the presenter for the menu again; a swipe refresh sets it back to false.
    private var isDataLoaded: Boolean = false

    override fun provideOverridingModule() = Kodein.Module {
        // The provider builds a new presenter each time one is resolved, giving it this fragment
        // as its view and resolving its second argument from the container.
        bind<MenuPresenter>() with provider { MenuPresenter(this@MenuFragment, instance()) }
        bind<GetMenu>() with provider { GetMenu(instance()) }
    }

    // Resolved through the Kodein module above, so the overriding module must be in place before
    // presenter is first read.
    override val presenter: MenuPresenter by instance()

    override val layoutId: Int
        get() = R.layout.fragment_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //UserPreferences Initialization
        userPreferences = UserPreferencesInjector.create(ApplicationContextInjector.ctx)

        /**
         * Top layout user initialization
         */
        linear_top.setOnClickListener {
            showLoginOrMyUser()
        }

        // The order matters: toolbar_title has to be found before initializeFonts styles it, and
        // the adapter has to exist before initializeRecyclerView attaches it.
        initializeViewsInModule(view)

        initializeFonts()

        initializeAdapter()

        initializeRecyclerView()
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, *arrayOf(toolbar_title))
        FontUtils.applyFontRegularBold(activity, username_login)
        FontUtils.applyFontRegular(activity, email_message)
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title) as TextView
        toolbar_title.text = getString(R.string.menu_title)
    }

    private fun initializeAdapter() {
        // The adapter gets the presenter, so row taps go to the presenter, which can then call
        // openMenuType or openUrl back on this fragment.
        adapter = MenuMainAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter

        swiperefresh.setOnRefreshListener {
            // Clearing the flag first means a resume during or after a failed refresh will request
            // the menu again; this call passes true, while onResume uses the default argument.
            isDataLoaded = false
            presenter.refreshMenu(true)
        }

        swiperefresh.setColorSchemeColors(resources.getColor(R.color.swiperefresh))
    }

    /**
     * Refresh the top menu user infos
     */
    private fun drawTopUser() {
        // The view fields use safe calls so the redraw does nothing to them if the layout views
        // are null, while the adapter's login item is still updated.
        if (userPreferences.isConnected()) {
            username_login?.text = userPreferences.getUser().getFullName()
            email_message?.text = userPreferences.getUser().email
            image_menu_user?.setImageResource(R.drawable.menu_user_on)
        } else {
            username_login?.text = getString(R.string.menu_screen_login)
            email_message?.text = getString(R.string.menu_screen_login_message)
            image_menu_user?.setImageResource(R.drawable.menu_user_off)
        }
        //Refresh login item
        adapter.updateLoginItem()
    }

    override fun openUrl(url: String) {
        val uriUtils: UriUtils = UriUtils(context)
        uriUtils.openUrl(url)
    }

    override fun onResume() {
        super.onResume()
        /**
         * Analytics Helper
         */
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_menu))
        // The session may have changed in the login or user screen since the menu last showed.
        drawTopUser()
        // Coming back from another screen does not reload a menu that was already shown; only an
        // unloaded state or a swipe asks again.
        if(!isDataLoaded) {
            presenter.refreshMenu()
        }
    }

    override fun onDisconnectPositiveClicked() {

        // Called when the user confirms logout; the header redraw that follows now takes the
        // signed-out branch because the stored user has been cleared.
        userPreferences.clearUser()
        drawTopUser()
        //Refresh login item
        adapter.updateLoginItem()
    }

    private fun showLoginOrMyUser() {
        if(userPreferences.isConnected()) {
            // User is connected
            MyUserActivity.open(activity as Activity)
        } else {
            // User is not connected
            LoginActivity.open(activity as Activity)
        }
    }

    /**
     * Menu View implementation
     */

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

    override fun showError(error: DomainError) {
        hideRefreshLoading()
        hideLoading()
        // Errors are shown as one error row in the list, and both spinners are hidden first so
        // neither is left running.
        adapter.addAll(listOf(MenuMainErrorViewModel(MenuMainError())))
    }

    override fun showEmptyMenu() {
        hideRefreshLoading()
        hideLoading()
        // An empty result is likewise one placeholder row, and isDataLoaded stays false.
        adapter.addAll(listOf(MenuMainEmptyViewModel(MenuMainEmpty())))
    }

    override fun showMenu(menu: List<MenuMainViewModel>) {
        // The flag is set before the items are added, so the next onResume skips reloading.
        isDataLoaded = true
        adapter.addAll(menu)
    }

    override fun openMenuType(url: String?,
                              title: String,
                              target: String?,
                              type: String?,
                              contentApiUrl: String?,
                              isCustomMenu: Boolean,
                              isEllipsisClicked: Boolean) {

        // Handle clicked menu item from adapter (so from RecyclerView, so for MainMenu)
        MenuTypeCommand(activity = activity as Activity,
                        fragmentManager = fragmentManager!!,
                        url = url,
                        title = title,
                        target = target,
                        type = type,
                        contentApiUrl = contentApiUrl,
                        fragmentNavigationPosition = FRAGMENT_NAVIGATION_POSITION_MENU,
                        containerViewId = FRAGMENT_CONTAINER_ID_MENU,
                        isCustomMenu = isCustomMenu,
                        isEllipsisClicked = isEllipsisClicked,
                        logoutListener = this).invoke()
    }

    override fun onPause() {
        super.onPause()

        // Both spinners are stopped on pause so none is still showing when the screen comes back,
        // whether or not a load finished.
        swiperefresh?.isRefreshing = false
        progress?.hide()
    }
}
