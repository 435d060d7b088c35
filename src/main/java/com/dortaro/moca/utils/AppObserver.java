/*
 * Counts resumed activities to tell when the host app enters the foreground or the background, and
 * reports both, plus each resume and pause, to registered listeners. The count rises on each
 * resume and falls on each pause; the app counts as backgrounded only when an activity stops while
 * the count is zero, so moving from one activity to another, where the next resumes before the
 * last stops, does not report background. Activities resumed before the constructor registers
 * these callbacks are not counted.
 */
package com.dortaro.moca.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the host app's activities: which one is on top, and when the app goes to the
 * foreground or the background (no activity resumed). Listeners hear of both.
 */
public class AppObserver implements Application.ActivityLifecycleCallbacks {

    public interface Listener {

        void onEnterForeground();

        void onEnterBackground(long duration);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /**
     * Copy-on-write, so a listener may register or unregister during a callback without disturbing
     * the loop in progress.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak, so holding the top activity does not keep it from being garbage collected.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private int resumed;
    private boolean foreground;
    private long foregroundSince;

    public AppObserver(Application app) {
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerListener(Listener listener) {
        // A listener already registered is not added twice, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isInForeground() {
        return foreground;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        resumed++;
        // The foreground event goes out before the resume event, and only on the first resume
        // after a background.
        if (!foreground) {
            foreground = true;
            foregroundSince = System.currentTimeMillis();
            for (Listener l : listeners) {
                l.onEnterForeground();
            }
        }
        for (Listener l : listeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clamped at zero so a pause with no counted resume cannot drive the count negative.
        resumed = Math.max(0, resumed - 1);
        for (Listener l : listeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // the app is in the background once no activity is resumed and the last one stopped
        if (resumed == 0 && foreground) {
            foreground = false;
            // Milliseconds since the resume that brought the app to the foreground.
            long duration = System.currentTimeMillis() - foregroundSince;
            for (Listener l : listeners) {
                l.onEnterBackground(duration);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
