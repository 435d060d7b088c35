/*
 * Opens menu destinations by running MenuTypeCommand the way a menu row does, with the target
 * resource's string as the row's key, then checks which fragment is shown. The timer test also
 * opens the dialog from the full-screen player. It arms the wake-up alarm switch, finds that alarm
 * by the alarm_clock_action string and hands its intent to AlarmBroadcastReceiver, which must open
 * home with auto-play. The alerts test follows push register and unregister service starts as the
 * switch toggles. The last test checks that closing the app kills the player service and finishes
 * home.
 */
package com.melrevex.radio

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.SwitchCompat
import com.galvonix.alarmbutton.dialogs.DialogTimer
import com.galvonix.alarmbutton.kotlin.ui.fragment.TimerFragment
import com.galvonix.alarmbutton.ui.AlarmClockSwitchButton
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector
import com.melrevex.radio.kotlin.ui.fragment.AlertsFragment
import com.melrevex.radio.receivers.AlarmBroadcastReceiver
import com.melrevex.radio.ui.activity.HomeActivity
import com.melrevex.radio.ui.activity.PlayerFullScreenActivity
import io.buildup.newplayer.kotlin.ui.command.MenuTypeCommand
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.player.MusicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs reached from the menu tab and the full player: sleep timer and wake-up alarm (8), alerts (11), closing the app (14). */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {

    @get:Rule
    val host = AppHost()

    private val app = RuntimeEnvironment.getApplication()

    /** What a row of the menu tab runs for its target. */
    private fun openFromMenu(home: HomeActivity, target: Int) {
        // Only the target text changes between calls. The other arguments are fixed, and the
        // disconnect listener does nothing. settle then lets the fragment transaction run.
        MenuTypeCommand(home, home.supportFragmentManager, null, "", app.getString(target), null, null, 3,
            R.id.menu_root_frame, true, false, object : DialogUtils.OnDisconnectPositiveListener {
                override fun onDisconnectPositiveClicked() {}
            }).invoke()
        AppTests.settle(500)
    }

    @Test
    fun sleepTimerFromPlayerAndMenuAndWakeUpAlarmOpeningHome() {
        host.server()
        val player = host.start(PlayerFullScreenActivity::class.java).get()
        player.findViewById<android.view.View>(R.id.ic_timer).performClick()
        AppTests.settle(500)
        assertTrue(player.supportFragmentManager.fragments.any { it is DialogTimer })

        val home = host.start(HomeActivity::class.java).get()
        openFromMenu(home, R.string.menu_custom_target_sleep)
        assertTrue(home.supportFragmentManager.fragments.any { it is TimerFragment })

        openFromMenu(home, R.string.menu_custom_target_alarm)
        home.findViewById<AlarmClockSwitchButton>(R.id.switch_clock).performClick()
        // single() requires exactly one scheduled alarm whose saved intent carries the alarm-clock
        // action, which sets it apart from any other alarm in the list.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == app.getString(R.string.alarm_clock_action) }
        // The receiver is called directly with the saved intent rather than by sending the
        // PendingIntent.
        AlarmBroadcastReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // Drains every started activity and keeps the last, which must be the one the receiver
        // started.
        val opened = generateSequence { AppTests.nextStarted() }.last()
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra(HomeActivity.FORCE_AUTO_PLAY_FROM_ALARM, false))
    }

    @Test
    fun alertsSwitchTurnsPushOnAndOff() {
        // Notifications are turned off before home starts, so the switch opens unchecked.
        RepositoriesInjector.preferencesNotificationsRepository().saveNotifications(false)
        val home = host.start(HomeActivity::class.java).get()
        openFromMenu(home, R.string.menu_custom_target_alerts)
        assertTrue(home.supportFragmentManager.fragments.any { it is AlertsFragment })
        val switch = home.findViewById<SwitchCompat>(R.id.switch_alerts)
        assertFalse(switch.isChecked)

        switch.performClick()
        assertTrue(RepositoriesInjector.preferencesNotificationsRepository().notifications)
        // The drain also picks up service starts from home's launch; only the last one must be
        // REGISTER.
        val actions = generateSequence { shadowOf(app).nextStartedService }.map { it.action }.toList()
        assertEquals("io.buildup.push.action.REGISTER", actions.last())

        switch.performClick()
        assertFalse(RepositoriesInjector.preferencesNotificationsRepository().notifications)
        // The queue was drained above, so the next start must be UNREGISTER.
        assertEquals("io.buildup.push.action.UNREGISTER", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun closingFromTheMenuKillsThePlayerAndLeaves() {
        val home = host.start(HomeActivity::class.java).get()
        (app as CopeApplication).closeAppFromModule()
        // The kill intent must be the last queued service start, and home itself must be
        // finishing.
        val kill = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(MusicService.ACTION_KILL, kill.action)
        assertTrue(home.isFinishing)
    }
}
