/*
 * Shows a list of news menu entries in a RecyclerView, driven by a presenter that is injected
 * through Kodein and reports back through the View interface. The optional title argument marks a
 * nested instance: it shows the back button, disables pull-to-refresh and is passed to the
 * presenter. Choosing an entry either pushes another instance of this fragment with that entry's
 * title into news_root_frame, or runs MenuTypeItemCommand. The list reloads from prepareFragment,
 * onResume, a tap on the retry panel and a swipe, and the swipe passes true to refreshMainNews.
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
import android.widget.RelativeLayout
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
import io.buildup.newplayer.kotlin.data.repository.MainNewsMenuRepository
import io.buildup.newplayer.kotlin.domain.usecase.GetMainNewsMenu
import io.buildup.newplayer.kotlin.ui.adapter.MainNewsMenuTypeAdapter
import io.buildup.newplayer.kotlin.ui.command.MenuTypeItemCommand
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeFragment : BaseFragment(), MainNewsMenuTypePresenter.View {

    companion object Initialize {
        val TITLE_KEY = "MainNewsMenuTypeFragment:title"
        /**
         * Set once when the companion is first used: 2 when AppsName.isCopeOrCadena100() is true,
         * otherwise 1. Both navigation paths pass this value together with news_root_frame.
         */
        val FRAGMENT_NAVIGATION_POSITION = if (AppsName.isCopeOrCadena100()) 2 else 1

        /**
         * A null title is stored as null. The resulting instance is then a root: back is hidden
         * and swipe refresh stays enabled.
         */
        fun newInstance(title: String? = null): MainNewsMenuTypeFragment {
            val fragment = MainNewsMenuTypeFragment()
            val bundle = Bundle()
            bundle.putString(TITLE_KEY, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView
    private var titleKey: String? = null
    private lateinit var adapter: MainNewsMenuTypeAdapter
    override val layoutId = R.layout.fragment_main_news_menu_type

    /**
     * Resolved lazily from the injector. The binding in provideOverridingModule builds the
     * presenter with this fragment as its View.
     */
    override val presenter: MainNewsMenuTypePresenter by injector.instance()

    override fun preparePresenter(intent: Intent?) {
        // initializeViewsInModule and prepareFragment read titleKey afterwards, so it must be set
        // here first.
        titleKey = arguments?.getString(TITLE_KEY)
        presenter.preparePresenter(titleKey)
    }

    override fun prepareFragment(view: View?) {
        // Throws if the view is null. Views are bound first because initializeFonts uses the
        // lateinit toolbar_title. The adapter is built before the RecyclerView is set up because
        // the setup attaches it.
        initializeViewsInModule(view!!)
        initializeFonts()
        initializeAdapter()
        initializeRecyclerView()
        initializeClicks()
        presenter.refreshMainNews()
        // Only nested instances, those given a title, turn off pull-to-refresh.
        titleKey?.let {
            val swipelayout = this.view.findViewById(R.id.swiperefresh) as SwipeRefreshLayout
            swipelayout.isEnabled = false
        }
    }

    private fun initializeAdapter() {
        adapter = MainNewsMenuTypeAdapter(presenter)
    }

    /**
     * Starts as a single column. showGridLayout can later swap in a manager with a different
     * column count.
     */
    private fun initializeRecyclerView() {
        (view.findViewById(R.id.recycler_view) as RecyclerView).layoutManager = GridLayoutManager(activity, 1)
        (view.findViewById(R.id.recycler_view) as RecyclerView).setHasFixedSize(true)
        (view.findViewById(R.id.recycler_view) as RecyclerView).adapter = adapter

        (view.findViewById(R.id.swiperefresh) as SwipeRefreshLayout).setOnRefreshListener { presenter.refreshMainNews(true) }
        (view.findViewById(R.id.swiperefresh) as SwipeRefreshLayout).setColorSchemeColors(resources.getColor(R.color.swiperefresh))
    }

    private fun initializeFonts() {
        val ctx = ApplicationContextInjector.ctx
        FontUtils.applyFontToolbar(ctx, toolbar_title)
    }

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title) as TextView
        back = view.findViewById(R.id.back) as ImageView
        toolbar_title.text = getString(R.string.news_present)
        // For example, newInstance("Sports") shows back, while newInstance() hides it.
        if (titleKey != null) back.show() else back.hide()
    }

    private fun initializeClicks() {
        (view.findViewById(R.id.relative_retry) as RelativeLayout).setOnClickListener { presenter.refreshMainNews() }
        back.setOnClickListener { close() }
    }

    /**
     * Hides the retry panel while loading. showError makes it visible again.
     */
    override fun showLoading() {
        (view.findViewById(R.id.progress) as ProgressBar?)?.show()
        (view.findViewById(R.id.relative_retry) as RelativeLayout?)?.hide()
    }

    override fun hideLoading() {
        (view.findViewById(R.id.progress) as ProgressBar?)?.hide()
    }

    override fun showRefreshLoading() {
        (view.findViewById(R.id.swiperefresh) as SwipeRefreshLayout?)?.isRefreshing = true
    }

    override fun hideRefreshLoading() {
        (view.findViewById(R.id.swiperefresh) as SwipeRefreshLayout?)?.isRefreshing = false
    }

    override fun close() {
        // If the activity is null, nothing happens.
        activity?.onBackPressed()
    }

    override fun showMainNewsMenuType(menu: List<MainNewsMenuTypeViewModel>) {
        adapter.addAll(menu)
    }

    override fun showBackgroundColor() {
        (view.findViewById(R.id.recycler_view) as RecyclerView?)?.setBackgroundResource(R.color.primary_light)
    }

    override fun showGridLayout(columns: Int) {
        (view.findViewById(R.id.recycler_view) as RecyclerView?)?.layoutManager = GridLayoutManager(activity, columns)
    }

    override fun openMainNewsMenuType(title: String, hasBackgroundcolor: Boolean) {
        // Pushes a nested instance titled with the chosen entry. That instance therefore shows
        // back and has refresh-by-swipe disabled.
        fragmentManager!!.addFragmentSafely(FRAGMENT_NAVIGATION_POSITION, newInstance(title), containerViewId = R.id.news_root_frame)
    }


    override fun openMainNewsMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        MenuTypeItemCommand(activity as Activity, fragmentManager!!, title, url, contentApiUrl, target, FRAGMENT_NAVIGATION_POSITION, R.id.news_root_frame).invoke()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_news))
        // Each resume records the news analytics screen and requests the menu again.
        presenter.refreshMainNews()
    }

    override fun showError(error: DomainError) {
        (view.findViewById(R.id.relative_retry) as RelativeLayout?)?.show()
    }

    /**
     * Both are provider bindings, so each lookup builds a new object. The presenter gets this
     * fragment and a GetMainNewsMenu, which in turn receives a MainNewsMenuRepository from the
     * injector.
     */
    override fun provideOverridingModule() = Kodein.Module {
        bind<MainNewsMenuTypePresenter>() with provider { MainNewsMenuTypePresenter(this@MainNewsMenuTypeFragment, instance<GetMainNewsMenu>()) }
        bind<GetMainNewsMenu>() with provider { GetMainNewsMenu(instance<MainNewsMenuRepository>()) }
    }

}
