/*
 * Parses a JSON feed of module sections with the app's module converter, maps the DTOs, and passes
 * them through a ModulePresenter into a stub screen. A ModuleAdapter is then filled from the rows
 * the presenter handed that screen. show() does the shared setup in a fixed order: application
 * context, app name, a real Activity and screen pixels come before parsing, so the adapter's views
 * can inflate and size. The first test lays the adapter out in a two-column grid and checks each
 * row's view type, the reported grid indexes, bound texts, nested carousels and click routing. The
 * other tests cover an empty feed, the error row's retry, and rebinding a section holder.
 */
package io.buildup.modules

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import buildup.AppsName
import buildup.injector.DimenInjector
import buildup.kotlin.common.injectors.ApplicationContextInjector
import com.google.gson.reflect.TypeToken
import com.smartadserver.android.library.SASBannerView
import io.buildup.modules.kotlin.data.api.converter.ConverterFactory
import io.buildup.modules.kotlin.data.api.mapper.ModuleDtoToModuleMapper
import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.modules.kotlin.ui.adapter.ModuleAdapter
import io.buildup.modules.kotlin.ui.model.ModuleItemError
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutSection
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemErrorViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutSectionViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A feed document, read as the app's module endpoints are, shown through ModuleAdapter. */
@RunWith(RobolectricTestRunner::class)
class ModuleFeedTest {

    /** The screen side of the module presenters (the tabs' fragments implement it). */
    class FeedScreen : ModulePresenter.View {
        /**
         * The last list the presenter passed to showModules; show() copies it into the adapter, so
         * the adapter holds only the rows the presenter chose.
         */
        var rows: List<ModuleViewModel> = emptyList()
        /**
         * Adapter positions the presenter reports for grid cells; for the feed this is 7 and 8,
         * the two "4XC3" items that follow the "Programas" header at position 6.
         */
        var gridIndexes: List<Int> = emptyList()
        /**
         * Set once the presenter calls showEmptyModules; an empty "[]" feed is expected to set it.
         */
        var empty = false
        /**
         * Ids passed to openModuleItem, in call order; the other arguments are dropped.
         */
        val opened = mutableListOf<String>()
        override fun showModules(modules: List<ModuleViewModel>) { rows = modules }
        override fun configureGridLayoutManager(gridIndexes: List<Int>) { this.gridIndexes = gridIndexes }
        override fun showEmptyModules() { empty = true }
        override fun openModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?,
                                    target: String?, media: String?, webUrl: String?, targetApiUrl: String?) { opened += id }
        /**
         * Long presses report as handled and leave no record.
         */
        override fun openLongModuleItem(id: String, date: String?, text: String?, detailText: String?, image: String?,
                                        target: String?, media: String?, webUrl: String?, targetApiUrl: String?) = true
    }

    /**
     * Keeps ModulePresenter's behaviour but replaces refreshModules, so each refresh request only
     * records its flag instead of loading anything.
     */
    class FeedPresenter(view: View) : ModulePresenter(view) {
        val refreshes = mutableListOf<Boolean>()
        override fun refreshModules(isRefreshLoading: Boolean) { refreshes += isRefreshLoading }
    }

    /**
     * The extra text is appended raw after the layout field, so it must begin with a comma, as the
     * marker item's data block does; text and detailText come from the id, e.g. "c12" gives "text
     * c12" and "detail c12", which the assertions read back.
     */
    private fun item(id: String, layout: String, extra: String = "") =
        """{"id":"$id","date":"2024-05-04T10:00:00","text":"text $id","detailText":"detail $id","layout":"$layout"$extra}"""

    /**
     * Per the expected row list, a titled section adds a header row, list and grid items take one
     * row each, and each carousel container becomes a single row; the "UNKNOWN" item yields no
     * row, so 18 rows come from 19 items plus 3 headers.
     */
    private val feed = """[
      {"title":"Portada","container":"list","items":[${item("c12", "C12")},${item("top", "TOP")},
        ${item("panel", "TY_MPANELB")},${item("cbanner", "CBANNER")},${item("roba1", "ADS_ROBA1")},${item("odd", "UNKNOWN")}]},
      {"title":"Programas","container":"grid","items":[${item("g1", "4XC3")},${item("g2", "4XC3")}]},
      {"container":"carousel","items":[${item("k1", "4XC3")},${item("k2", "4XC3")}]},
      {"title":"Opinión","container":"carousel_opinion","items":[${item("o1", "3XC4")}]},
      {"container":"carousel-marker","items":[${item("m1", "marker", ""","data":{"id":"9","team_1_name":"Local",
        "team_2_name":"Visitante","team_1_goals":"2","team_2_goals":"1","team_1_shield":"","team_2_shield":"",
        "league_name":"Liga","shedule_format":"2024-05-04T18:00:00","status":"2","status_text":"Descanso",
        "round_text":"Jornada 3"}""")},${item("m2", "marker")}]},
      {"container":"list","items":[${item("a", "6XC2")},${item("b", "6X2C")},${item("c", "3XC4")},
        ${item("roba2", "ADS_ROBA2")},${item("roba3", "ADS_ROBA3")}]}
    ]"""

    /**
     * Returns the Activity so callers can build views in it; passing a presenter lets a test keep
     * it and inspect its recorded refreshes.
     */
    fun show(json: String, screen: FeedScreen, presenter: FeedPresenter = FeedPresenter(screen)): Pair<Activity, ModuleAdapter> {
        val app = RuntimeEnvironment.getApplication()
        ApplicationContextInjector.ctx = app
        AppsName.initializeAppName(app.getString(R.string.app_name))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DimenInjector.setScreenPixels(activity)
        // The TypeToken subclass carries the full List<ModuleDto> type to Gson, which a plain
        // class literal would lose to erasure.
        val dtos: List<ModuleDto> = ConverterFactory.createConverterFactoryModule()
            .fromJson(json, object : TypeToken<List<ModuleDto>>() {}.type)
        // The mapper is invoked as a function; the presenter then decides rows, empty state and
        // grid indexes, all of which reach the test through FeedScreen's callbacks.
        presenter.showModules(ModuleDtoToModuleMapper()(dtos))
        // addAll copies screen.rows as they are now; later presenter callbacks do not reach this
        // adapter.
        return activity to ModuleAdapter(presenter).apply { addAll(screen.rows) }
    }

    @Test
    fun feedDocumentBecomesCardsGridsCarouselsMarkersAndBanners() {
        val screen = FeedScreen()
        val (activity, adapter) = show(feed, screen)
        val recycler = RecyclerView(activity)
        recycler.layoutManager = GridLayoutManager(activity, 2)
        recycler.adapter = adapter
        // A 30000-pixel exact height lays out all 18 rows, so findViewHolderForAdapterPosition
        // finds a holder for each; a shorter height would leave later rows unbound and the !!
        // calls below would throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 30000)
        // Runs work posted to the main looper during layout before any view is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val l = R.layout::class.java
        // Reads static int fields of R.layout by name, so expected view types can be written as
        // layout names.
        fun id(name: String) = l.getField(name).getInt(null)
        // Each row's view type is its layout id, so this list pins both the row order and the
        // layout chosen for each item.
        assertEquals(listOf("view_module_layout_section", "view_module_layout_c12", "view_module_layout_top",
            "view_module_layout_tympanelb", "view_module_layout_cbanner", "view_module_layout_ads_roba1",
            "view_module_layout_section", "view_module_layout_4xc3", "view_module_layout_4xc3",
            "view_module_container_carousel", "view_module_layout_section", "view_module_container_carousel",
            "view_module_container_carousel_marker", "view_module_layout_6xc2", "view_module_layout_6x2c",
            "view_module_layout_3xc4", "view_module_layout_ads_roba2", "view_module_layout_ads_roba3").map(::id),
            (0 until adapter.itemCount).map(adapter::getItemViewType))
        assertEquals(listOf(7, 8), screen.gridIndexes)

        fun row(i: Int) = recycler.findViewHolderForAdapterPosition(i)!!.itemView
        fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
        assertEquals("Portada", text(row(0), R.id.title))
        assertEquals("detail c12", text(row(1), R.id.detail_text))
        assertEquals("2", text(row(2), R.id.number))
        assertEquals("text panel", text(row(3), R.id.title))
        // The "ADS_ROBA1" row holds a SASBannerView under the banner id.
        assertTrue(row(5).findViewById<View>(R.id.banner) is SASBannerView)
        assertEquals("detail g2", text(row(8), R.id.detail_text))

        // Row 9 is the untitled carousel; its inner recycler binds both "k" items.
        val carousel = row(9).findViewById<RecyclerView>(R.id.recycler_carousel)
        assertEquals(2, carousel.adapter!!.itemCount)
        assertEquals("detail k1", text(carousel.findViewHolderForAdapterPosition(0)!!.itemView, R.id.detail_text))

        val markers = row(12).findViewById<RecyclerView>(R.id.recycler_carousel)
        // The marker container holds m1 and m2, but only m1 carries a data block, and only one
        // marker is shown.
        assertEquals(1, markers.adapter!!.itemCount)
        val marker = markers.findViewHolderForAdapterPosition(0)!!.itemView
        // The result joins the goals "2" and "1" as "2 - 1"; team name and status text are shown
        // upper-cased.
        assertEquals("2 - 1", text(marker, R.id.text_result))
        assertEquals("LOCAL", text(marker, R.id.name_team1))
        assertEquals("DESCANSO", text(marker, R.id.text_status))

        // Clicks on a list card's root and on a marker both reach openModuleItem, which records
        // c12 and then m1.
        row(1).findViewById<View>(R.id.root).performClick()
        marker.performClick()
        assertEquals(listOf("c12", "m1"), screen.opened)
    }

    @Test
    fun emptyFeedShowsTheEmptyStateAndTheErrorRowRetries() {
        val screen = FeedScreen()
        val presenter = FeedPresenter(screen)
        // "[]" parses to no modules, so the presenter signals the empty state and the adapter gets
        // no rows.
        val (activity, adapter) = show("[]", screen, presenter)
        assertTrue(screen.empty)
        assertEquals(0, adapter.itemCount)

        // what the module screens show when loading fails
        adapter.addAll(listOf(ModuleItemErrorViewModel(ModuleItemError())))
        val recycler = RecyclerView(activity)
        recycler.layoutManager = GridLayoutManager(activity, 2)
        recycler.adapter = adapter
        // A 2000-pixel height is enough for the single error row to be laid out and bound.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 2000)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // Tapping try_again hides the retry layout and asks the presenter for exactly one refresh,
        // with isRefreshLoading false.
        row.findViewById<View>(R.id.try_again).performClick()
        assertEquals(View.GONE, row.findViewById<View>(R.id.layout_retry).visibility)
        assertEquals(listOf(false), presenter.refreshes)
    }

    @Test
    fun aSectionRowRecycledFromABlankSectionShowsItsTitle() {
        val (activity, adapter) = show("[]", FeedScreen())
        val recycler = RecyclerView(activity)
        recycler.layoutManager = GridLayoutManager(activity, 2)
        adapter.addAll(listOf(ModuleItemLayoutSectionViewModel(ModuleItemLayoutSection("")),
            ModuleItemLayoutSectionViewModel(ModuleItemLayoutSection("Programas"))))
        // One holder is bound twice, as a recycled row would be: first to a blank title, which
        // hides its root, then to "Programas", which must show the root again, so binding has to
        // reset visibility in both directions.
        val holder = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.root).visibility)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.root).visibility)
    }
}
