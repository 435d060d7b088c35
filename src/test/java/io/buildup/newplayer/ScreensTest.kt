/*
 * Robolectric tests that host single screens of the app in a TabHostActivity on a tall 360 by 2400
 * dp screen. They reach each screen as home items, the menu and in-page links do, then check the
 * text, lists, web pages and started activities that result. Each test builds its host through
 * Screens.host, drives it with clicks, direct calls and Screens.waitFor, and ends by taking the
 * activity through pause, stop and destroy. The local helpers read the host's whole window and the
 * list of a given screen, and Screens.stopServer runs after every test, failed ones included.
 */
package io.buildup.newplayer

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import io.buildup.newplayer.Screens.findText
import io.buildup.newplayer.Screens.top
import io.buildup.newplayer.kotlin.ui.fragment.AboutFragment
import io.buildup.newplayer.kotlin.ui.fragment.AutoplayFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.LocalRadioStationFragment
import io.buildup.newplayer.kotlin.ui.fragment.MatchDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.MenuRootFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.kotlin.ui.fragment.SchedulerFragment
import io.buildup.player.injectors.AutoplayInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The screens that the tabs, the menu and the home items open. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class ScreensTest {

    @After
    fun stopServer() = Screens.stopServer()

    /**
     * Searches the whole decor view, so a match can come from any fragment stacked in the
     * activity, not only the top one.
     */
    private fun shows(host: TabHostActivity, text: String) = findText(host.window.decorView, text) != null
    /**
     * Yields 0 while the view, its list or the list's adapter is missing, so a wait on rows
     * greater than 0 keeps waiting until the adapter holds items.
     */
    private fun rows(view: View?) = view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0

    @Test
    fun newsPageLoadsItsArticleFollowsInPageItemLinksAndShares() {
        // The host counts as ready once a HomeFragment is on top and has created its view.
        val controller = Screens.host(HomeRootFragment.newInstance()) { it.top<HomeFragment>()?.view != null }
        val host = controller.get()
        // Only the id and the type news are passed, and the title awaited next is not among these
        // arguments, so it has to come from the loaded article.
        host.top<HomeFragment>()!!.openModuleItem("n1", null, null, null, null, "news", null, null, null)
        Screens.waitFor { host.top<NewsDetailFragment>()?.view?.findViewById<TextView>(R.id.toolbar_title)?.text?.toString() == "El tiempo mejora el fin de semana" }
        val page = host.top<NewsDetailFragment>()!!.view!!
        val web = page.findViewById<WebView>(R.id.webview)
        // The web view must have been pointed at the item's view path with the api key as a query
        // parameter.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("view/news/n1?apikey=YOUR_API_KEY"))

        // an in-page link to another item opens it as a page of its own
        val item = """{"id":"n2","target":"news","text":"Columna","detailText":"Detalle"}"""
        // Reads the private static field by reflection, with get(null) because no instance is
        // needed, so the link below uses the fragment's own scheme.
        val scheme = NewsDetailFragment::class.java.getDeclaredField("HREF_VALUE").apply { isAccessible = true }.get(null)
        // The item travels as Base64 of its JSON, and NO_WRAP keeps line breaks out of the URL.
        val link = "$scheme:item?data=" + Base64.encodeToString(item.toByteArray(), Base64.NO_WRAP)
        val client: WebViewClient = shadowOf(web).webViewClient
        // Calls the client's hook directly, as the web view would when the link is followed, so no
        // page is loaded.
        client.shouldOverrideUrlLoading(web, link)
        // Counting every NewsDetailFragment in the manager shows the first page stays under the
        // new one: two, not one that replaced the other.
        Screens.waitFor { host.supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().size == 2 }

        // page is the first article's view, taken before the link opened the second, so the share
        // concerns the first article.
        page.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(host).nextStartedActivity
        // The started activity is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Detalle de El tiempo mejora el fin de semana https://www.example.com/noticias/n1", shared.getStringExtra(Intent.EXTRA_TEXT))
        controller.pause().stop().destroy()
    }

    @Test
    fun localStationShowsItsNewsTabs() {
        // Ready once the station's tab layout holds exactly one tab; a missing view counts as zero
        // tabs.
        val controller = Screens.host(LocalRadioStationFragment.newInstance("/api/v3/cope/local/madrid"), 3) {
            (it.top<LocalRadioStationFragment>()?.view?.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == 1
        }
        val host = controller.get()
        // The tab's list fills later than the tabs, so its first row is awaited separately.
        Screens.waitFor { rows(host.top<LocalRadioStationFragment>()?.view) > 0 }
        controller.pause().stop().destroy()
    }

    @Test
    fun matchDetailShowsHeaderEventsAndLineUps() {
        val controller = Screens.host(MatchDetailFragment.newInstance("api/v3/cope/match/m1")) { shows(it, "Atlético Norte") }
        val host = controller.get()
        assertTrue(shows(host, "Real Sur"))
        // The line-up is one text of eleven names joined by comma and space, so the whole string
        // must match.
        assertTrue(shows(host, "Bravo, Campos, Diez, Esteban, Fuentes, Garrido, Herrera, Ibáñez, Jurado, León, Marín"))
        // header, finish, the events of the timeline, start, two line-ups and their separator
        assertTrue(rows(host.top<MatchDetailFragment>()!!.view) >= 8)
        controller.pause().stop().destroy()
    }

    @Test
    fun schedulerShowsTheDaysAndOpensAProgramme() {
        val controller = Screens.host(MenuRootFragment.newInstance(), 3) { shows(it, "Deportes") }
        val host = controller.get()
        // Clicks the scheduler entry by its label from resources, so the test follows whatever the
        // entry is called.
        Screens.clickText(host, host.getString(R.string.menu_scheduler))
        Screens.waitFor { shows(host, "La Mañana") }
        assertEquals(7, host.top<SchedulerFragment>()!!.view!!.findViewById<TabLayout>(R.id.tabs).tabCount)
        Screens.clickText(host, "La Mañana")
        // The programme page opened from the day's list must carry the title that was clicked.
        Screens.waitFor { host.top<ProgramFragment>()?.view?.findViewById<TextView>(R.id.program_title)?.text?.toString() == "La Mañana" }
        controller.pause().stop().destroy()
    }

    // Its own sandbox (native graphics): the autoplay setting lives in a process-wide repository
    // that takes the preferences of the first application to read it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun autoplayAboutAndHtmlPages() {
        // No readiness check is passed here, and the switch is read from the top fragment right
        // away.
        val controller = Screens.host(AutoplayFragment.newInstance())
        val host = controller.get()
        val switch = host.top<AutoplayFragment>()!!.view!!.findViewById<SwitchCompat>(R.id.switch_autoplay)
        // The starting value depends on what the shared repository already holds, so the test
        // flips it and flips it back rather than expecting a fixed value.
        val before = AutoplayInjector.preferencesAutoplayRepository().isAutoplay()
        switch.performClick()
        assertEquals(!before, AutoplayInjector.preferencesAutoplayRepository().isAutoplay())
        switch.performClick()
        assertEquals(before, AutoplayInjector.preferencesAutoplayRepository().isAutoplay())

        // The About page is added over the content view of the same activity, and the commit runs
        // later, hence the wait.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment.newInstance()).commit()
        Screens.waitFor { host.top<AboutFragment>()?.view != null }
        val about = host.top<AboutFragment>()!!.view!!
        // Positions mean nothing until layout has run, which a non-zero height shows.
        Screens.waitFor { about.height > 0 }
        // getLocationInWindow fills x then y, so index 1 is the view's top; a view 120 px down the
        // window gives 120.
        fun topOf(id: Int) = IntArray(2).also { about.findViewById<View>(id).getLocationInWindow(it) }[1]
        assertTrue(topOf(R.id.toolbar_title) < topOf(R.id.text) && topOf(R.id.text) < topOf(R.id.privacy_policy_text))
        assertTrue(topOf(R.id.contact_title) < topOf(R.id.contact_email_title) && topOf(R.id.contact_call_title) < topOf(R.id.contact_call))
        assertTrue(topOf(R.id.contact_call) < topOf(R.id.other_apps_title) && topOf(R.id.other_apps_title) < topOf(R.id.app_tdj))
        // This section must take up no height on this page.
        assertEquals(0, about.findViewById<View>(R.id.about_services_first).height)
        // The main text must sit in a container that is the direct child of a ScrollView.
        assertTrue(about.findViewById<View>(R.id.text).parent.parent is ScrollView)
        assertNotNull(about.findViewById<ImageView>(R.id.back).drawable)
        host.top<AboutFragment>()!!.view!!.findViewById<View>(R.id.privacy_policy_text).performClick()
        assertEquals(host.getString(R.string.about_policy_privacy_url), shadowOf(host).nextStartedActivity.dataString)
        val call = host.top<AboutFragment>()!!.view!!.findViewById<TextView>(R.id.contact_call)
        assertEquals(host.getString(R.string.about_call), call.text.toString())
        // Clicking the number must open a tel: URI built from the same resource string the view
        // shows.
        call.performClick()
        assertEquals("tel:" + host.getString(R.string.about_call), shadowOf(host).nextStartedActivity.dataString)

        host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, HtmlFragment.newInstance("Quiénes somos", "api/v3/cope/page/about", null)).commit()
        Screens.waitFor { host.top<HtmlFragment>()?.view != null }
        val web = host.top<HtmlFragment>()!!.view!!.findViewById<WebView>(R.id.webview)
        // The page must be requested from the given path with the api key as its first query
        // parameter.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("api/v3/cope/page/about?apikey="))
        controller.pause().stop().destroy()
    }
}
