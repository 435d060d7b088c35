/*
 * Adds a reminder whose start is one second in the past and finds the single AlarmManager alarm
 * aimed at NotifyMeReceiver. It hands that alarm's intent straight to NotifyMeService instead of
 * letting the alarm fire. The notification is then picked out by its title resource. Its text must
 * join programme and presenter with a colon, and the reminder must be gone from the repository
 * afterwards.
 */
package com.melrevex.radio.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository
import com.melrevex.radio.R
import com.melrevex.radio.receivers.NotifyMeReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 10: a programme reminder sets an alarm for NotifyMeReceiver; when it fires, NotifyMeService shows the programme. */
@RunWith(RobolectricTestRunner::class)
class NotifyMeTest {

    @Test
    fun reminderAlarmFiresIntoANotification() {
        val app = RuntimeEnvironment.getApplication()
        // Starting 1000 ms ago makes the reminder already due when the service handles it.
        val start = System.currentTimeMillis() - 1_000
        NotifyMeToggleManagerRepository.getInstance().addNotifyMeAt(start, "La Linterna", "Ana")

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == NotifyMeReceiver::class.java.name }
        // The alarm fires exactly at the programme start, with no lead time.
        assertEquals(start, alarm.triggerAtTime)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotifyMeService.ALARM_INTENT_UNIQ_ACTION, fired.action)

        Robolectric.buildService(NotifyMeService::class.java).create().get().onHandleWork(fired)

        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.start_program_notification_title) }
        assertEquals("La Linterna: Ana", shown.extras.getString(Notification.EXTRA_TEXT))
        // Nothing is left to remove for this start time, because handling the alarm already took
        // the reminder out.
        assertEquals("handed out once", 0, NotifyMeToggleManagerRepository.getInstance().removeNotifyMeAfterWorks(start).size)
    }
}
