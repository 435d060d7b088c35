/*
 * Robolectric tests that open the programs, news and menu tabs from the root fragments the home
 * screen holds. They follow entries through clicks and direct openModuleItem calls, and check
 * which fragment ends on top and what it shows. Each test hosts its root through Screens.host with
 * a readiness check, waits with Screens.waitFor after each step and ends with pause, stop and
 * destroy. The session test reads the menu view once and checks it again after signing in and out,
 * so header and rows must update within that same view.
 */
package io.buildup.newplayer

import android.app.AlertDialog
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import io.buildup.login.kotlin.common.injectors.UserPreferencesInjector
import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.ui.view.activity.LoginActivity
import io.buildup.login.kotlin.ui.view.activity.MyUserActivity
import io.buildup.newplayer.Screens.findText
import io.buildup.newplayer.Screens.top
import io.buildup.newplayer.kotlin.ui.fragment.AboutFragment
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.MainNewsModuleFragment
import io.buildup.newplayer.kotlin.ui.fragment.MenuFragment
import io.buildup.newplayer.kotlin.ui.fragment.MenuRootFragment
import io.buildup.newplayer.kotlin.ui.fragment.MenuTypeFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsRootFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsTaxonomyModuleFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramMainMenuFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramMainMenuTypeFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramsRootFragment
import io.buildup.newplayer.kotlin.ui.mapper.MenuToMenuTypeItemViewModel
import io.buildup.newplayer.kotlin.domain.model.Menu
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
import org.robolectric.shadows.ShadowAlertDialog

/** The programs, news and menu tabs, each from its root fragment as the home screen holds it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class TabsTest {

    @After
    fun stopServer() = Screens.stopServer()

    private fun shows(host: TabHostActivity, text: String) = findText(host.window.decorView, text) != null
    private fun rows(view: View?) = view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0

    @Test
    fun programsTabOpensItsSubListAndAProgramWithHeaderAndModuleTabs() {
        // Ready once a programme title is shown on the first list.
        val controller = Screens.host(ProgramsRootFragment.newInstance(), 1) { shows(it, "La Mañana") }
        val host = controller.get()
        assertNotNull(host.top<ProgramMainMenuFragment>())

        // A sub-list label opens the list of programmes of that kind.
        Screens.clickText(host, "De lunes a viernes")
        Screens.waitFor { host.top<ProgramMainMenuTypeFragment>() != null }

        Screens.clickText(host, "La Mañana")
        // The programme page is ready when its pager holds exactly two module pages.
        Screens.waitFor { (host.top<ProgramFragment>()?.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter?.count ?: 0) == 2 }
        val program = host.top<ProgramFragment>()!!.view!!
        assertEquals("La Mañana", program.findViewById<TextView>(R.id.program_title).text.toString())
        // Both header texts must be filled once the pager is ready.
        assertEquals("Con Ana Pérez", program.findViewById<TextView>(R.id.program_text).text.toString())
        // contact icons are the other brand's: this one hides the row
        assertEquals(View.GONE, program.findViewById<View>(R.id.linear_contact).visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun newsTabShowsTheMainNewsAndOpensAChannelWithItsTabs() {
        // Ready once the main headline is shown.
        val controller = Screens.host(NewsRootFragment.newInstance(), 2) { shows(it, "El tiempo mejora el fin de semana") }
        val host = controller.get()
        assertNotNull(host.top<MainNewsModuleFragment>())
        Screens.clickText(host, "El tiempo mejora el fin de semana")
        Screens.waitFor { host.top<NewsDetailFragment>() != null }
        // an item with no API address of its own opens too: the page is built from its other fields
        host.top<MainNewsModuleFragment>()!!.openModuleItem("n2", null, "Sin dirección", null, null, "news", null, null, null)
        // Two detail pages now: the one the click opened and the one from the direct call.
        Screens.waitFor { host.supportFragmentManager.fragments.filterIsInstance<NewsDetailFragment>().size == 2 }

        // the feed's channel item, as its row hands it on
        host.top<MainNewsModuleFragment>()!!.openModuleItem("ch1", null, "Noticias", null, null, "channel", null, null, "/api/v3/cope/channel/news")
        // The channel item carries its API path as the last argument, and the page is ready when
        // exactly two tabs exist.
        Screens.waitFor { (host.top<ChannelFragment>()?.view?.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == 2 }
        val tabs = host.top<ChannelFragment>()!!.view!!.findViewById<TabLayout>(R.id.tabs)
        // The first tab's label is checked as well as the count.
        assertEquals("Última hora", tabs.getTabAt(0)!!.text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun menuTabShowsServerAndLocalEntriesAndOpensMainNewsTaxonomyAndSubMenus() {
        val controller = Screens.host(MenuRootFragment.newInstance(), 3) { shows(it, "Deportes") }
        val host = controller.get()
        assertNotNull(host.top<MenuFragment>())
        // The About entry comes from app resources, not from the server, yet sits in the same
        // list.
        assertTrue(shows(host, host.getString(R.string.menu_about)))

        // Each server entry opens the screen for its kind: main news, a taxonomy list or a
        // sub-menu.
        Screens.clickText(host, "Noticias")
        Screens.waitFor { rows(host.top<MainNewsModuleFragment>()?.view) > 0 }

        Screens.clickText(host, "Deportes")
        Screens.waitFor { rows(host.top<NewsTaxonomyModuleFragment>()?.view) > 0 }

        Screens.clickText(host, "Más")
        Screens.waitFor { shows(host, "Quiénes somos") }
        assertNotNull(host.top<MenuTypeFragment>())
        // a sub-menu entry without a title is left out, not a failure of the whole list
        fun entry(title: String?) = Menu(null, title, null, null, null, null, null, null, null)
        val panel = Menu(null, "Más", null, null, null, null, null, null, listOf(entry(null), entry("Quiénes somos")))
        // The mapper is built with a label from resources and applied to the panel: its two
        // children, one untitled and one titled, map to a single item.
        assertEquals(1, MenuToMenuTypeItemViewModel(host.getString(R.string.menu_type_a))(panel).size)

        // The local About entry must open the About page.
        Screens.clickText(host, host.getString(R.string.menu_about))
        Screens.waitFor { host.top<AboutFragment>() != null }
        controller.pause().stop().destroy()
    }

    @Test
    fun menuHeaderAndLoginRowFollowTheSessionAndLogOut() {
        val controller = Screens.host(MenuRootFragment.newInstance(), 3) { shows(it, "Deportes") }
        val host = controller.get()
        // The user store the test writes to and checks, created from the host's context.
        val session = UserPreferencesInjector.create(host)
        // Captured once and reused after the session changes, so later checks expect this same
        // view to show new values.
        val menu = host.top<MenuFragment>()!!.view!!
        fun text(id: Int) = menu.findViewById<TextView>(id).text.toString()
        // the header and a list row may show the same words: rows are looked up in the list
        fun row(id: Int) = findText(menu.findViewById(R.id.recycler_view), host.getString(id))
        // nextStartedActivity hands each started activity out once, so each call checks what
        // started since the previous one; with none started, the !! fails.
        fun opened() = shadowOf(host).nextStartedActivity.component!!.className

        // Signed out, the header shows the login prompt and the list still offers the exit row.
        assertEquals(host.getString(R.string.menu_screen_login), text(R.id.username_login))
        assertNotNull(row(R.string.menu_exit))
        menu.findViewById<View>(R.id.linear_top).performClick()
        assertEquals(LoginActivity::class.java.name, opened())
        // The login row must lead to the same activity as the header.
        Screens.clickText(host, host.getString(R.string.menu_login))
        assertEquals(LoginActivity::class.java.name, opened())

        session.storeUser(User("u1", "ana@example.com", "ana@example.com", "secret1", "Ana", "García", null, true, null))
        // Pausing and resuming gives the menu a resume in which to see the stored user; storing
        // alone is not relied on to change the screen.
        controller.pause().resume()
        // The header joins the first and last name with a space.
        Screens.waitFor { text(R.id.username_login) == "Ana García" }
        assertEquals("ana@example.com", text(R.id.email_message))
        // Signed in, the header leads to the user's own page instead of the login.
        menu.findViewById<View>(R.id.linear_top).performClick()
        assertEquals(MyUserActivity::class.java.name, opened())

        Screens.clickText(host, host.getString(R.string.menu_logout))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The login row comes back once logout has gone through.
        Screens.waitFor { row(R.string.menu_login) != null }
        assertFalse(session.isConnected())
        assertEquals(host.getString(R.string.menu_screen_login), text(R.id.username_login))
        assertNotNull(row(R.string.menu_exit))
        controller.pause().stop().destroy()
    }
}
