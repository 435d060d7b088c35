/*
 * In-memory countdown timer shared through one eager singleton. Its state resets when the process
 * ends. Every public method is synchronized on the instance. launchAt and removeTimer update the
 * fields and then notify the listener, the same way the preferences-based alarm does.
 */
package com.galvonix.alarmbutton;

/**
 * Timer de apagado (sleep timer), en memoria: una sola instancia para toda la app.
 */
public class CountdownTimerManagerRepository implements TimerManagerRepository {
    private static final CountdownTimerManagerRepository INSTANCE = new CountdownTimerManagerRepository();

    private boolean enabled;
    /**
     * NO_TIME marks that no launch time has been set yet.
     */
    private long timeToLaunch = NO_TIME;
    private long lastTimeToLaunch = NO_TIME;
    private OnTimerChangedListener listener;

    public static CountdownTimerManagerRepository getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void launchAt(long timeToLaunch) {
        this.enabled = true;
        this.timeToLaunch = timeToLaunch;
        this.lastTimeToLaunch = timeToLaunch;
        notifyListener(true);
    }

    @Override
    public synchronized void removeTimer() {
        enabled = false;
        // Only the current time is cleared; lastTimeToLaunch keeps the value from the last launch.
        timeToLaunch = NO_TIME;
        notifyListener(false);
    }

    @Override
    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Override
    public synchronized long getTimeToLaunch() {
        return timeToLaunch;
    }

    @Override
    public synchronized long getLastTimeToLaunch() {
        return lastTimeToLaunch;
    }

    @Override
    public synchronized void setLastTimeToLaunch(long lastTimeToLaunch) {
        this.lastTimeToLaunch = lastTimeToLaunch;
    }

    @Override
    public synchronized void setOnTimerChangedListener(OnTimerChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from synchronized methods, so the listener runs while this object's lock is
     * held.
     */
    private void notifyListener(boolean enabled) {
        if (listener != null) {
            listener.onEnabled(enabled);
        }
    }
}
