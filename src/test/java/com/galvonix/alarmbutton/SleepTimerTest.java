/*
 * Drives the sleep timer end to end under Robolectric. A MusicService plays an ICY stream served
 * by MockWebServer, DialogTimer starts a countdown through CountdownTimerManagerRepository, which
 * schedules an RTC_WAKEUP alarm, and firing that alarm's PendingIntent must make the app start
 * MusicService with ACTION_STOP_ALARM and post TimerBroadcastFinished to the bus. The second test
 * checks how the dialog shows a running and a stopped timer. Idling the main looper after each
 * click lets the dialog fragment and posted work run. tearDown resets the bus registration, the
 * timer listener and sticky events, which are shared static state, so they cannot reach the next
 * test.
 */
package com.galvonix.alarmbutton;

import static io.buildup.player.PlayerTestSupport.icyStream;
import static io.buildup.player.PlayerTestSupport.item;
import static io.buildup.player.PlayerTestSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import buildup.events.BusProvider;

import com.galvonix.alarmbutton.bus.TimerBroadcastFinished;
import com.galvonix.alarmbutton.dialogs.DialogTimer;
import com.galvonix.alarmbutton.receiver.TimerBroadcastReceiver;
import com.shawnlin.numberpicker.NumberPicker;

import io.buildup.player.MusicService;
import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The sleep timer dialog schedules its alarm; when it fires, the radio stops and the bus hears of it. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    /**
     * Serves the ICY stream the player connects to; shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final Subscriber subscriber = new Subscriber();
    private ServiceController<MusicService> service;
    private ActivityController<AppCompatActivity> activity;

    /**
     * Counts TimerBroadcastFinished events; the first test expects exactly one after the alarm
     * fires.
     */
    public static class Subscriber {
        int finished;

        public void onEvent(TimerBroadcastFinished event) {
            finished++;
        }
    }

    /**
     * activity is set by both tests, but service only by the first, hence the null check. The
     * timer listener is cleared and the looper idled before sticky events are removed, so work
     * posted during teardown runs first.
     */
    @After
    public void tearDown() throws Exception {
        BusProvider.getInstance().unregister(subscriber);
        activity.pause().stop().destroy();
        if (service != null) {
            service.destroy();
        }
        CountdownTimerManagerRepository.getInstance().setOnTimerChangedListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        BusProvider.getInstance().removeAllStickyEvents();
        server.shutdown();
    }

    @Test
    public void timerStopsThePlayingRadio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(icyStream("Artist - Song", 400));
        // The player's static state and a no-op playback-time callback are set before the service
        // is created, so that nothing is recorded while it plays.
        MusicService.PLAYER_STATE = PlayerState.INITIALIZED;
        MusicService.setPlaybackTimeState(new MusicService.PlaybackTimeState() {
            @Override
            public void saveCurrentPlaylistItem(PlaylistItem playlistItem) {
            }

            @Override
            public void onPlaybackDuration(long duration) {
            }

            @Override
            public void onPlaybackCurrentPosition(long currentPosition) {
            }
        });
        service = Robolectric.buildService(MusicService.class).create();
        // Start id 1 adds the stream as a track; waitForState then blocks until the player reports
        // PLAYING.
        service.withIntent(MusicServiceIntentGenerator.addTrackIntent(app, item("Directo", server.url("/icy").toString())))
                .startCommand(0, 1);
        waitForState(PlayerState.PLAYING);

        activity = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), as it must be before the activity's views are created.
        activity.get().setTheme(com.melrevex.radio.R.style.AppTheme);
        activity.setup();
        // A one-element array lets the anonymous listener increment a count the test reads
        // afterwards.
        final int[] changed = {0};
        DialogTimer.open(activity.get(), activity.get().getSupportFragmentManager(), new DialogTimer.OnTimerChangedListener() {
            @Override
            public void onTimerChanged() {
                changed[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.get().getSupportFragmentManager()
                .findFragmentByTag(DialogTimer.TAG)).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(30);
        // Taken just before the click, so the trigger time minus this value is the delay. With 30
        // on the picker it must fall in [30, 31) minutes: a click at t gives a trigger at about t
        // + 1,800,000 ms.
        long clicked = System.currentTimeMillis();
        dialog.findViewById(R.id.button_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - clicked;
        assertTrue(delay >= TimeUnit.MINUTES.toMillis(30) && delay < TimeUnit.MINUTES.toMillis(31));
        // The alarm's PendingIntent carries TimerBroadcastReceiver's ACTION_ALARM_TRIGGERED, and
        // starting the timer called the listener once.
        assertEquals(TimerBroadcastReceiver.ACTION_ALARM_TRIGGERED, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(CountdownTimerManagerRepository.getInstance().isEnabled());
        assertEquals(1, changed[0]);

        // Registered only now, so that only the event caused by firing the alarm is counted.
        BusProvider.getInstance().register(subscriber);
        // Sending the PendingIntent delivers the broadcast. Its effect shows as a recorded
        // started-service intent, which the test passes to the service by hand because Robolectric
        // only records started services.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.ACTION_STOP_ALARM, stop.getAction());
        service.withIntent(stop).startCommand(0, 2);

        waitForState(PlayerState.STOPPED);
        // Stopping must also leave the foreground state; the bus hears of it once and the timer is
        // off.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertEquals(1, subscriber.finished);
        assertFalse(CountdownTimerManagerRepository.getInstance().isEnabled());
    }

    /**
     * Opens the dialog with no listener and returns its Dialog once the fragment transaction has
     * run on the idled looper.
     */
    private Dialog openTimerDialog() {
        DialogTimer.open(activity.get(), activity.get().getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.get().getSupportFragmentManager().findFragmentByTag(DialogTimer.TAG)).getDialog();
    }

    @Test
    public void dialogShowsARunningTimerAndCancelsIt() {
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AppCompatActivity.class);
        activity.get().setTheme(com.melrevex.radio.R.style.AppTheme);
        activity.setup();
        // A launch time one second in the past must be treated as expired, so the dialog shows the
        // minute picker, not the countdown.
        CountdownTimerManagerRepository.getInstance().launchAt(System.currentTimeMillis() - 1000);
        Dialog dialog = openTimerDialog();
        assertEquals("a timer whose time has passed shows as off",
                View.VISIBLE, dialog.findViewById(R.id.layout_timer_minutes).getVisibility());
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(10);
        dialog.findViewById(R.id.button_timer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After a 10-minute timer is started, reopening the dialog must show the countdown layout
        // and the end label on the same button.
        dialog = openTimerDialog();
        Button button = dialog.findViewById(R.id.button_timer);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_timer_countdown).getVisibility());
        assertEquals(app.getString(R.string.timer_end), button.getText().toString());

        // A click while the timer runs cancels the alarm and turns the timer off; the dialog stays
        // open and the button goes back to the start label.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(CountdownTimerManagerRepository.getInstance().isEnabled());
        assertTrue("stopping keeps the dialog open", dialog.isShowing());
        assertEquals(app.getString(R.string.timer_start), button.getText().toString());
    }
}
