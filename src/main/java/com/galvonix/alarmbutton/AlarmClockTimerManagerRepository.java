/*
 * Alarm clock timer state kept in the given SharedPreferences: the enabled flag, the current
 * launch time and the last chosen time. launchAt and removeTimer write the preferences first and
 * then notify the single registered listener. getInstance keeps one instance per preferences
 * object.
 */
package com.galvonix.alarmbutton;

import android.content.SharedPreferences;

/**
 * Alarma despertador, guardada en las preferencias compartidas para que sobreviva al cierre de la
 * app. La ultima hora elegida se conserva aunque la alarma se desactive.
 */
public class AlarmClockTimerManagerRepository implements TimerManagerRepository {
    private static final String KEY_ENABLED = "keyAlarmClockEnabled";
    private static final String KEY_TIME_TO_LAUNCH = "keyAlarmClockTimeToLaunch";
    private static final String KEY_LAST_TIME_TO_LAUNCH = "keyAlarmClockLastTimeToLaunch";

    /**
     * A preferences object other than the one held builds a fresh instance, and that instance
     * starts with no listener.
     */
    private static AlarmClockTimerManagerRepository instance;

    private final SharedPreferences preferences;
    private OnTimerChangedListener listener;

    private AlarmClockTimerManagerRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized AlarmClockTimerManagerRepository getInstance(SharedPreferences preferences) {
        if (instance == null || instance.preferences != preferences) {
            instance = new AlarmClockTimerManagerRepository(preferences);
        }
        return instance;
    }

    @Override
    public void launchAt(long timeToLaunch) {
        // apply updates the in-memory preferences at once, so the listener called next already
        // sees isEnabled true and the new time.
        preferences.edit()
                .putBoolean(KEY_ENABLED, true)
                .putLong(KEY_TIME_TO_LAUNCH, timeToLaunch)
                .putLong(KEY_LAST_TIME_TO_LAUNCH, timeToLaunch)
                .apply();
        notifyListener(true);
    }

    @Override
    public void removeTimer() {
        // The last launch time is left in place: after removal getTimeToLaunch returns NO_TIME,
        // while getLastTimeToLaunch still returns the time set before.
        preferences.edit()
                .putBoolean(KEY_ENABLED, false)
                .remove(KEY_TIME_TO_LAUNCH)
                .apply();
        notifyListener(false);
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    @Override
    public long getTimeToLaunch() {
        return preferences.getLong(KEY_TIME_TO_LAUNCH, NO_TIME);
    }

    @Override
    public long getLastTimeToLaunch() {
        return preferences.getLong(KEY_LAST_TIME_TO_LAUNCH, NO_TIME);
    }

    @Override
    public void setLastTimeToLaunch(long lastTimeToLaunch) {
        preferences.edit().putLong(KEY_LAST_TIME_TO_LAUNCH, lastTimeToLaunch).apply();
    }

    @Override
    public void setOnTimerChangedListener(OnTimerChangedListener listener) {
        this.listener = listener;
    }

    private void notifyListener(boolean enabled) {
        if (listener != null) {
            listener.onEnabled(enabled);
        }
    }
}
