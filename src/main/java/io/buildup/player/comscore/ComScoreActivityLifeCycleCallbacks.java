/*
 * Forwards activity lifecycle to a LifecycleReporter: each resume reports entering the foreground
 * and each pause reports leaving it, while the other callbacks do nothing. Moving between two
 * activities of the app therefore yields an exit followed by an enter, since the old activity
 * pauses before the new one resumes.
 */
package io.buildup.player.comscore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports the app as in the foreground while one of its activities is resumed.
 */
public class ComScoreActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final LifecycleReporter reporter;

    public ComScoreActivityLifeCycleCallbacks(LifecycleReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        reporter.onEnterForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        reporter.onExitForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
