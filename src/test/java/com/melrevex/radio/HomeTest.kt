/*
 * Starts HomeActivity against the local server through AppHost and checks its tabs, mini-player,
 * banner and the services it starts. Started-service intents are drained from the shadow
 * application into started, so startedServices returns every intent seen so far, even across
 * repeated polls. The update test writes a high version into a private copy of the server data,
 * leaving the shared data unchanged. The last test starts home twice: once with the alarm
 * auto-play extra, once with a push notification's action type and target.
 */
package com.melrevex.radio

import android.app.Application
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector
import com.melrevex.radio.ui.activity.HomeActivity
import com.melrevex.radio.ui.fragment.SmallControlsFragment
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment
import io.buildup.player.MusicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.nio.file.Files

/** Job 4: home with its four tabs, mini-player and banner place; forced update, push sync, alarm auto-play and push deep link. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val host = AppHost()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Kept across calls because nextStartedService consumes each intent; without it, a later poll
     * would lose the earlier ones.
     */
    private val started = mutableListOf<Intent>()

    /** The services the app has started so far. */
    private fun startedServices(app: Application): List<Intent> {
        // generateSequence stops at the first null, so this drains every pending intent.
        started += generateSequence { shadowOf(app).nextStartedService }
        return started
    }

    @Test
    fun tabsMiniPlayerAndPushRegistration() {
        // Notifications on and no stored token, so home must start push registration.
        RepositoriesInjector.preferencesNotificationsRepository().saveNotifications(true)
        RepositoriesInjector.preferencesGcmTokenRepository().delete()
        host.server()
        val home = host.start(HomeActivity::class.java).get()
        AppTests.settle()
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(4, pager.adapter!!.count)
        home.findViewById<View>(R.id.navigation_news).performClick()
        // The news and menu buttons move the pager to positions 2 and 3.
        assertEquals(2, pager.currentItem)
        home.findViewById<View>(R.id.navigation_menu).performClick()
        assertEquals(3, pager.currentItem)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_miniplayer_controls) is SmallControlsFragment)
        assertEquals("no ad from the stand-in", View.GONE, home.findViewById<View>(R.id.linear_banner).visibility)
        assertTrue(startedServices(app).any { it.action == "io.buildup.push.action.REGISTER" })
    }

    @Test
    fun newerServerVersionAsksForTheUpdate() {
        val data = AppTests.copyOfData()
        // A version of 99 in the server's config must make home show the update message.
        Files.writeString(data.resolve("config/config_android_cope.json"), "{\"version\": 99}")
        host.server(data)
        host.start(HomeActivity::class.java)
        AppTests.waitUntil("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message
        assertEquals(app.getString(buildup.R.string.msg_update_version), message.toString())
    }

    @Test
    fun alarmAutoPlaysAndAPushOpensItsNews() {
        host.server()
        host.start(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra(HomeActivity.FORCE_AUTO_PLAY_FROM_ALARM, true))
        // Auto-play shows up as an ACTION_CLEAR_PLAYLIST service start. It is polled while the
        // looper runs, because the network reply comes on another thread.
        AppTests.waitUntil("the auto-play") {
            startedServices(app).any { it.action == MusicService.ACTION_CLEAR_PLAYLIST }
        }

        val home = host.start(HomeActivity::class.java, Intent(app, HomeActivity::class.java)
            .putExtra("ACTION_TYPE", "news").putExtra("ACTION_TARGET", "7")).get()
        // Exactly one HomeRootFragment must exist; the string target "7" must reach its arguments
        // as the int 7, flagged as coming from a notification.
        val root = home.supportFragmentManager.fragments.filterIsInstance<HomeRootFragment>().single()
        assertEquals(7, root.arguments!!.getInt(HomeRootFragment.NOTIFICATION_ID_KEY))
        assertTrue(root.arguments!!.getBoolean(HomeRootFragment.FROM_NOTIFICATION_KEY))
    }
}
