package io.buildup.newplayer

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.support.v4.app.Fragment
import com.github.salomonbrys.kodein.android.KodeinAppCompatActivity
import buildup.kotlin.common.extensions.ManageFragmentsExtensions
import io.buildup.broadcastingstations.model.Content
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.player.model.PlaylistItem
import io.buildup.player.ui.PlaybackControlsFragment
import retrofit.RetrofitError
import io.buildup.newplayer.kotlin.common.injectors.LastTabFragmentSelectedInjector
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.RadioServer
import java.nio.file.Paths
import java.time.Duration

/**
 * The tab host of the program's home screen, reduced to one tab: its fragment stacks, one root
 * fragment, and the player state wired to a mini player that draws nothing. The application is the
 * program's own (CopeApplication from the manifest, with its Kodein graph).
 */
class TabHostActivity : KodeinAppCompatActivity(), RadioPlayerHomeView, MillisecondsPlayerView {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        ManageFragmentsExtensions.initializeStackNavigationMenuFragments(supportFragmentManager, 4)
        PlayerAllStatesInjector.inMemoryPlayerAllStates().initialize(this, object : PlaybackControlsFragment() {
            override fun bindMedia(item: PlaylistItem?) {}
        }, SeekBar(this), this, this)
    }

    override fun initializeMiniPlayer(content: Content?) {}
    override fun showMainStream(content: Content?) {}
    override fun showAudioOnDemand() {}
    override fun showFailureLoadingStreams(e: RetrofitError?) {}
    override fun forceRefreshMiniPlayer() {}
    override fun forceCloseAfterAlarm() {}
    override fun showAudioOnDemandFromNormal(index: Int) {}
    override fun showOpenAllStreamsDialog() {}
    override fun showCurrentMsProgress(currentMs: Long) {}
    override fun showTotalMsProgress(totalMs: Long) {}
}

object Screens {
    private var server: RadioServer? = null

    /** The server replacement on its example data, on the port the app's addresses name. */
    fun startServer() {
        if (server == null) server = RadioServer.start(Integer.getInteger("server.port", 8080), Paths.get("stubs/server/data"))
    }

    /** Frees the port for the next test (other test classes start their own server on it). */
    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Starts the tab host with [root] as tab [tab], the one selected, and waits until [ready] holds. */
    fun host(root: Fragment, tab: Int = 0, ready: (TabHostActivity) -> Boolean = { true }): ActivityController<TabHostActivity> {
        startServer()
        LastTabFragmentSelectedInjector.saveLastTabFragmentSelected(tab)
        val controller = Robolectric.buildActivity(TabHostActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, root).commit()
        waitFor { ready(controller.get()) }
        return controller
    }

    /** Runs the main looper, moving the clock, until [condition] holds (network answers arrive on other threads). */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            Thread.sleep(20)
        }
    }

    /** The shown view whose text is [text], searched from [root]. */
    fun findText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the row that shows [text]: the nearest view from its text up that has a click listener. */
    fun clickText(activity: Activity, text: String) {
        var view: View? = findText(activity.window.decorView, text) ?: error("no view shows '$text'")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing handles a tap on '$text'" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    inline fun <reified T : Fragment> TabHostActivity.top(): T? =
            supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()
}
