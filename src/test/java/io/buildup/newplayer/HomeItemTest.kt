/*
 * Loads the home fragment from the local server, then drives it through openModuleItem with one
 * target at a time and checks the result of each: a detail fragment, a MusicService start for
 * audio, or a chooser for video. A separate test opens the home root for a pushed news id and
 * checks that the news detail loads it. Each test waits on conditions through Screens.waitFor and
 * stops the server afterwards.
 */
package io.buildup.newplayer

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import io.buildup.newplayer.Screens.top
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlModFragment
import io.buildup.newplayer.kotlin.ui.fragment.MatchDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.player.MusicService
import io.buildup.player.model.PlaylistItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeItemTest {

    @After
    fun stopServer() = Screens.stopServer()

    private fun homeLoaded(host: TabHostActivity) =
            (host.top<HomeFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0

    @Test
    fun homeItemsOpenTheirScreensPlayAudioAndOfferVideo() {
        val controller = Screens.host(HomeRootFragment.newInstance()) { homeLoaded(it) }
        val host = controller.get()
        val home = host.top<HomeFragment>()!!
        // Only id, text, target, media and targetApiUrl are set; every other argument is null.
        fun open(id: String, target: String, targetApiUrl: String? = null, media: String? = null) =
                home.openModuleItem(id, null, "text $id", null, null, target, media, null, targetApiUrl)

        // the feed's htmlmod row opens its page on the server replacement
        val feed = home.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        var position = 0
        // Scrolls one position further on each poll, because findText matches only shown views and
        // rows further down are not laid out until scrolled to; waitFor throws after 10 s if the
        // text never appears.
        Screens.waitFor { feed.scrollToPosition(position++); Screens.findText(host.window.decorView, "Concurso de verano") != null }
        Screens.clickText(host, "Concurso de verano")
        Screens.waitFor { host.top<HtmlModFragment>()?.view != null }
        // The port comes from the same "server.port" property, defaulting to 8080, that
        // Screens.startServer uses, so the expected address follows the running server.
        assertEquals("http://127.0.0.1:${Integer.getInteger("server.port", 8080)}/api/v3/cope/page/contest.html",
                shadowOf(host.top<HtmlModFragment>()!!.view!!.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // Each target waits for its fragment type; top returns the last fragment of that type in
        // the support fragment manager.
        open("n1", "news")
        Screens.waitFor { host.top<NewsDetailFragment>() != null }
        open("p1", "program", "/api/v3/cope/program/morning")
        Screens.waitFor { host.top<ProgramFragment>() != null }
        open("c1", "channel", "/api/v3/cope/channel/news")
        Screens.waitFor { host.top<ChannelFragment>() != null }
        open("h1", "html", "/api/v3/cope/page/about")
        Screens.waitFor { host.top<HtmlFragment>() != null }
        open("m1", "marker", "/api/v3/cope/match/m1")
        Screens.waitFor { host.top<MatchDetailFragment>() != null }

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the service starts already recorded, so the list read after the audio open holds
        // only what that open started.
        while (app.nextStartedService != null) { }
        open("a1", "audios", media = "http://127.0.0.1/stream/clip-1.mp3")
        // generateSequence stops at the first null, collecting every recorded service start.
        val services = generateSequence { app.nextStartedService }.toList()
        assertTrue(services.isNotEmpty())
        assertTrue(services.all { it.component?.className == MusicService::class.java.name })
        // The track travels as the "extraTrackInfo" parcelable on the UPDATE_NOTIFICATION start.
        val track = services.first { it.action == "io.buildup.player.action.UPDATE_NOTIFICATION" }
                .getParcelableExtra<PlaylistItem>("extraTrackInfo")!!
        assertEquals("http://127.0.0.1/stream/clip-1.mp3", track.streamUrl)

        open("v1", "videos", media = "http://127.0.0.1/stream/goal.mp4")
        // Video opens a chooser wrapping an intent typed video/mp4.
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val video = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", video.type)
        controller.pause().stop().destroy()
    }

    @Test
    fun aPushOpensTheNewsItItNames() {
        // a push names item 7 (server data: module-item/news/7)
        val title = { host: TabHostActivity -> host.top<NewsDetailFragment>()?.view?.findViewById<TextView>(R.id.toolbar_title)?.text?.toString() }
        // Waits until the news detail toolbar shows the title the server's data gives item 7.
        val controller = Screens.host(HomeRootFragment.newInstance(7, true)) { title(it) == "Aviso: cambios en la parrilla" }
        val web = controller.get().top<NewsDetailFragment>()!!.view!!.findViewById<WebView>(R.id.webview)
        // The web view's address must name item 7 in its path, followed by a query string.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("view/news/7?"))
        controller.pause().stop().destroy()
    }
}
