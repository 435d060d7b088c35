/*
 * Injects the main activity the first time its context becomes available, using the component the
 * activity generates.
 */
package app.navigation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import es.raltalix.project.android.MainAppActivity;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final BaseActivity activity;
    public ActivityContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag is set before the injection call, so a repeated callback on the same activity
        // does not inject twice.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainAppActivity((MainAppActivity) activity);
        }
    }
}
