/*
 * Checks the programme reminder store through its singleton: init binds it to the default shared
 * preferences and a listener, addNotifyMeAt and removeNotifyMeAt report each change to that
 * listener, and removeNotifyMeAfterWorks hands back the reminders due by a given time. Both inits
 * in the first test use the same preferences, so the second one must read back what the first
 * stored. The listener records each call as a string in told, so the order and timestamps of calls
 * can be asserted.
 */
package com.galvonix.alarmbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The programme reminder toggle stores a reminder, tells the app to schedule it, and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyMeToggleTest {
    /**
     * Fixed reminder time in milliseconds; the second test adds another reminder 3,600,000 ms
     * later so that only the first one falls due at START.
     */
    private static final long START = 1_900_000_000_000L;

    private final List<String> told = new ArrayList<>();
    private final OnNotifyMeChangedListener app = new OnNotifyMeChangedListener() {
        @Override
        public void onNotifyMeAdded(long timestamp) {
            told.add("added " + timestamp);
        }

        @Override
        public void onNotifyMeRemoved(long timestamp) {
            told.add("removed " + timestamp);
        }
    };

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reminderIsStoredAcrossStartsAndCancelled() {
        NotifyMeToggleManagerRepository.init(preferences(), app);
        NotifyMeToggleManagerRepository.getInstance().addNotifyMeAt(START, "La Linterna", "Ana");

        // A second init over the same preferences acts as a fresh start; the reminder must still
        // be enabled, read back from storage.
        NotifyMeToggleManagerRepository.init(preferences(), app);
        NotifyMeToggleManagerRepository reminders = NotifyMeToggleManagerRepository.getInstance();
        assertTrue(reminders.isEnabled(START, "La Linterna", "Ana"));
        assertFalse("another programme at that time", reminders.isEnabled(START, "Herrera", "Ana"));

        reminders.removeNotifyMeAt(START);

        assertFalse(reminders.isEnabled(START, "La Linterna", "Ana"));
        // Exactly one add and one remove must reach the listener, in that order, both carrying
        // START.
        assertEquals(List.of("added " + START, "removed " + START), told);
    }

    @Test
    public void dueRemindersAreHandedOutOnce() {
        NotifyMeToggleManagerRepository.init(preferences(), app);
        NotifyMeToggleManagerRepository reminders = NotifyMeToggleManagerRepository.getInstance();
        reminders.addNotifyMeAt(START, "La Linterna", "Ana");
        reminders.addNotifyMeAt(START + 3_600_000L, "La Tarde", "Pilar");

        // Only the reminder at START is due. The second call returning empty and the later
        // reminder staying enabled show that a due reminder is removed as it is handed out.
        List<NotifyMeToggleManagerRepository.NotifyMeDataNotification> due = reminders.removeNotifyMeAfterWorks(START);

        assertEquals(1, due.size());
        assertEquals("La Linterna", due.get(0).getTitleProgram());
        assertEquals("Ana", due.get(0).getTextProgram());
        assertTrue(reminders.removeNotifyMeAfterWorks(START).isEmpty());
        assertTrue(reminders.isEnabled(START + 3_600_000L, "La Tarde", "Pilar"));
    }
}
