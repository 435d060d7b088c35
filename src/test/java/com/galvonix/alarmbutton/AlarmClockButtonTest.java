/*
 * Inflates the alarm fragment layout with the app theme and checks that its switch button drives
 * both AlarmManager and the timer repository. A TimeProvider fixes the wake-up time one hour
 * ahead. The first click has to set an RTC_WAKEUP alarm at exactly that time, with an intent for
 * the app's alarm clock action limited to this package, and it has to enable the repository with
 * that time. The second click cancels the alarm and disables the repository, while the last chosen
 * time stays stored.
 */
package com.galvonix.alarmbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galvonix.alarmbutton.ui.AlarmClockSwitchButton;
import com.galvonix.alarmbutton.ui.TimeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The wake-up alarm switch of fragment_alarm schedules and cancels its alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockButtonTest {

    @Test
    public void switchSchedulesAndCancelsTheWakeUpAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating through a theme wrapper applies AppTheme to the views, as the hosting activity
        // would.
        View layout = LayoutInflater.from(new ContextThemeWrapper(app, com.melrevex.radio.R.style.AppTheme))
                .inflate(R.layout.fragment_alarm, null);
        AlarmClockSwitchButton button = layout.findViewById(R.id.switch_clock);
        // Taken once and made final, so the anonymous provider returns the same value the asserts
        // compare against.
        final long wakeUpAt = System.currentTimeMillis() + 3_600_000L;
        button.setTimeProvider(new TimeProvider() {
            @Override
            public long timestampToEnable() {
                return wakeUpAt;
            }
        });
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The repository reads the same default preferences the button writes to, so its state
        // reflects the button's clicks.
        TimerManagerRepository repository =
                AlarmClockTimerManagerRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
        assertFalse(button.isAlarmSet());

        button.performClick();

        // getNextScheduledAlarm returns null when nothing is scheduled, and the check after the
        // second click relies on that.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(wakeUpAt, alarm.getTriggerAtMs());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app.getString(R.string.alarm_clock_action), sent.getAction());
        // Setting the package limits delivery of the broadcast to this app.
        assertEquals(app.getPackageName(), sent.getPackage());
        assertTrue(repository.isEnabled());
        assertEquals(wakeUpAt, repository.getTimeToLaunch());

        button.performClick();

        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(repository.isEnabled());
        assertEquals("the chosen time is kept for the next start", wakeUpAt, repository.getLastTimeToLaunch());
    }
}
