/*
 * Shows a titled menu as a grid list and lets the user open sub-menus or menu items, all inside
 * the R.id.menu_root_frame container. The title is read from the fragment arguments, handed to the
 * presenter and shown in the toolbar. prepareFragment wires the views, font, back button, adapter
 * and RecyclerView, then asks the presenter to refresh. The presenter answers through the View
 * methods to toggle loading, fill the adapter, change the background or column count, and
 * navigate.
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
import io.buildup.newplayer.kotlin.domain.usecase.GetMenuByTitle
import io.buildup.newplayer.kotlin.ui.adapter.MenuTypeAdapter
import io.buildup.newplayer.kotlin.ui.command.MenuTypeItemCommand
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

import kotlinx.android.synthetic.main.fragment_menu_type.*

class MenuTypeFragment : BaseFragment(), MenuTypePresenter.View {

    companion object Initialize {
        val TITLE_KEY = "MenuTypeFragment:title"
        /**
         * Evaluated once: 3 for the builds AppsName.isCopeOrCadena100 matches, otherwise 4; passed
         * to both navigation paths below.
         */
        val FRAGMENT_NAVIGATION_POSITION = if (AppsName.isCopeOrCadena100()) 3 else 4

        /**
         * Stores the title under TITLE_KEY, where preparePresenter reads it back; openMenuType
         * uses this to push nested sub-menus.
         */
        fun newInstance(title: String): MenuTypeFragment {
            val f = MenuTypeFragment()
            val b = Bundle()
            b.putString(TITLE_KEY, title)
            f.arguments = b
            return f
        }
    }

    override val presenter: MenuTypePresenter by injector.instance()

    override val layoutId: Int = R.layout.fragment_menu_type

    private lateinit var adapter: MenuTypeAdapter
    private var titleKey: String? = ""

    private lateinit var back: ImageView
    private lateinit var toolbar_title: TextView

    override fun preparePresenter(intent: Intent?) {
        val args = arguments
        // Missing arguments give a null title, which is passed to the presenter unchanged.
        titleKey = if (args != null) args.getString(TITLE_KEY) else null
        presenter.preparePresenter(titleKey)
    }

    override fun prepareFragment(view: View?) {
        // Throws if the base class passes a null view.
        initializeViewsInModule(view!!)
        initializeFonts()
        initializeClicks()
        initializeAdapter()
        initializeRecyclerView()
        // Refresh runs last because presenter callbacks such as showMenuType use the lateinit
        // adapter, which would throw if it were not yet assigned.
        presenter.refreshMenu()
    }

    private fun initializeViewsInModule(v: View) {
        toolbar_title = v.findViewById(R.id.toolbar_title) as TextView
        back = v.findViewById(R.id.back) as ImageView

        // Depends on preparePresenter having already set titleKey.
        toolbar_title.text = titleKey
    }

    private fun initializeAdapter() {
        adapter = MenuTypeAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        // Starts with one column; showGridLayout later swaps in a new manager, so a presenter
        // value of 2 gives two columns.
        val layoutManager = GridLayoutManager(activity, 1)
        recycler_view.layoutManager = layoutManager
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(ApplicationContextInjector.ctx, toolbar_title)
    }

    private fun initializeClicks() {
        back.setOnClickListener { activity?.onBackPressed() }
    }

    override fun showLoading() {
        // The ?. skips the call when the synthetic view lookup returns null.
        progress?.show()
    }

    override fun hideLoading() {
        progress?.hide()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    override fun showMenuType(menu: List<MenuTypeViewModel>) {
        adapter.addAll(menu)
    }

    override fun showBackgroundColor() {
        recycler_view?.setBackgroundResource(R.color.background_menu_type)
    }

    override fun showGridLayout(columns: Int) {
        recycler_view?.layoutManager = GridLayoutManager(activity, columns)
    }

    override fun openMenuType(title: String, hasBackgroundcolor: Boolean) {
        // Adds a new instance of this fragment for the sub-menu title to the same container.
        fragmentManager!!.addFragmentSafely(FRAGMENT_NAVIGATION_POSITION, newInstance(title),
                containerViewId = R.id.menu_root_frame)
    }

    override fun openMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        // Builds the command and runs it at once through the trailing invoke call.
        MenuTypeItemCommand(activity as Activity, fragmentManager!!, title, url,
                contentApiUrl, target, FRAGMENT_NAVIGATION_POSITION,
                R.id.menu_root_frame)()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on each view teardown, including after the back button or close.
        presenter.removeLastTitle()
    }

    // Each provider builds a new object per request; the presenter gets this fragment as its View
    // and a GetMenuByTitle from the binding below.
    override fun provideOverridingModule() = Kodein.Module {
        bind<MenuTypePresenter>() with provider {
            MenuTypePresenter(this@MenuTypeFragment, instance())
        }

        bind<GetMenuByTitle>() with provider {
            GetMenuByTitle(instance())
        }
    }

}
