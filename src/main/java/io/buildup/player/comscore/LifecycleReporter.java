/*
 * Callbacks for app start, media playing and stopping, and foreground entry and exit;
 * ComScoreLifecycleReporter implements them.
 */
package io.buildup.player.comscore;

import android.content.Context;

public interface LifecycleReporter {
    void onAppStarted(Context applicationContext);

    void onMediaPlaying();

    void onMediaStopping();

    void onEnterForeground();

    void onExitForeground();
}
