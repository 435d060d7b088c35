/*
 * Stores the single notifications flag under one fixed key in the SharedPreferences the caller
 * supplies.
 */
package buildup.push;

import android.content.SharedPreferences;

/**
 * Keeps the notifications choice in shared preferences; off until the user turns it on.
 */
public class PreferencesNotificationsRepository implements NotificationsRepository {

    private static final String NOTIFICATIONS_KEY = "keyNotifications";

    private final SharedPreferences sharedPreferences;

    public PreferencesNotificationsRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean getNotifications() {
        // The default false is what a fresh install, or cleared preferences, reports until
        // saveNotifications has run.
        return sharedPreferences.getBoolean(NOTIFICATIONS_KEY, false);
    }

    @Override
    public void saveNotifications(boolean notifications) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getNotifications already sees the new value.
        sharedPreferences.edit().putBoolean(NOTIFICATIONS_KEY, notifications).apply();
    }
}
