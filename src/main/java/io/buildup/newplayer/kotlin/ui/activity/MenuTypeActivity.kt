/*
 * Shows a titled menu as a list in a RecyclerView and lets MenuTypePresenter drive it through the
 * View callbacks. The launching Intent carries a title and a background flag, which
 * preparePresenter reads to set the toolbar and pass the title to the presenter. onCreate then
 * sets up fonts, the back button, the adapter and the list, and the presenter sends data back
 * through showLoading, hideLoading and showMenuType. openMenuType switches the same screen to
 * another title, and onDestroy calls removeLastTitle on the presenter.
 */
package io.buildup.newplayer.kotlin.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import buildup.kotlin.ui.activity.BaseActivity
import buildup.util.FontUtils
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetMenuByTitle
import io.buildup.newplayer.kotlin.ui.adapter.MenuTypeAdapter
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter
import kotlinx.android.synthetic.main.activity_menu_type.*

class MenuTypeActivity : BaseActivity(), MenuTypePresenter.View {

    override val activityModules: Kodein.Module = Kodein.Module(true) {
        // provider builds a new object on each lookup; the presenter gets this activity as its
        // View and a GetMenuByTitle from the binding below.
        bind<MenuTypePresenter>() with provider { MenuTypePresenter(this@MenuTypeActivity, instance()) }
        bind<GetMenuByTitle>() with provider { GetMenuByTitle(instance()) }
    }

    override val presenter: MenuTypePresenter by injector.instance<MenuTypePresenter>()
    private lateinit var adapter: MenuTypeAdapter
    private var hasBackgroundColor: Boolean = false
    override val layoutId: Int = R.layout.activity_menu_type
    private var recyclerNumberOfColumns = 1

    override fun preparePresenter(intent: Intent?) {
        // A missing intent or extras leaves title null, and that null still goes to the toolbar
        // and to the presenter.
        val title = intent?.extras?.getString(TITLE_KEY)
        // The elvis covers a null intent or extras; getBoolean itself returns false for a missing
        // key.
        hasBackgroundColor = intent?.extras?.getBoolean(HAS_RECYCLER_BACKGROUND_COLOR_KEY) ?: false

        val toolbarTitle = findViewById(R.id.toolbar_title) as TextView
        toolbarTitle.text = title

        presenter.preparePresenter(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeFonts()
        initializeClicks()
        // Must run before initializeRecyclerView, which reads the lateinit adapter and would throw
        // if it were unset.
        initializeAdapter()
        initializeRecyclerView()
    }

    private fun initializeAdapter() {
        adapter = MenuTypeAdapter(presenter)
    }

    private fun initializeRecyclerView() {
        // recyclerNumberOfColumns is 1 here, so the grid lays items out as a single column.
        recycler_view.layoutManager = GridLayoutManager(this, recyclerNumberOfColumns)
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = adapter

        // Reads the flag set in preparePresenter, so that method must have run before this point
        // for the launch value to apply.
        if (hasBackgroundColor) {
            showBackgroundColor()
        } else {
            recycler_view.setBackgroundResource(R.color.white)
        }
    }

    private fun initializeFonts() {
        FontUtils.applyFontRegularBold(this@MenuTypeActivity, toolbar_title)
    }

    private fun initializeClicks() {
        back.setOnClickListener { finish() }
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
    }

    override fun showMenuType(menu: List<MenuTypeViewModel>) {
        adapter.addAll(menu)
    }

    override fun close() {
        finish()
    }

    override fun openMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?) {

    }

    override fun showBackgroundColor() {
        recycler_view.setBackgroundResource(R.color.primary_light)
    }

    override fun showGridLayout(columns: Int) {

    }

    // Reuses this screen for another menu: it resets the background, retitles the toolbar,
    // prepares the presenter again with the new title and asks it to update.
    override fun openMenuType(title: String, hasBackgroundcolor: Boolean) {
        if (hasBackgroundcolor) {
            showBackgroundColor()
        } else {
            recycler_view.setBackgroundResource(R.color.white)
        }

        toolbar_title.text = title
        presenter.preparePresenter(title)
        presenter.update()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.removeLastTitle()
    }

    companion object Initialize {
        /**
         * These keys are written by open and read back in preparePresenter, so both sides must use
         * the same constants.
         */
        val TITLE_KEY = "MenuTypeActivity:title"
        val HAS_RECYCLER_BACKGROUND_COLOR_KEY = "MenuTypeActivity:hasRecyclerBackroundColor"

        /**
         * hasBackgroundColor defaults to false, which gives the list a white background.
         */
        fun open(activity: Activity, title: String, hasBackgroundColor: Boolean = false) {
            val intent = Intent(activity, MenuTypeActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(HAS_RECYCLER_BACKGROUND_COLOR_KEY, hasBackgroundColor)

            activity.startActivity(intent)
        }
    }
}
