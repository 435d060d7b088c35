package app.analytics;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;

/**
 * Receiver of player events; every method returns void, so implementations report nothing back.
 */
public interface PlayerEventSink {
    void onBroadcastStart();

    void onExtendedPlayerClosed();

    void onNotificationData(String str, String str2, String str3);

    void onPlayRequest(MediaItem audio, boolean autoplay);

    void onPlaybackCompleted(MediaItem audio);

    /** The full player was opened from the mini player, on an audio on demand or not. */
    void track(boolean onDemand);

    void onShareUrl(String url);

    void onSleep();

    void onStateChanged(PlaybackException state);

    void onStreamingTitle(String title);

    void onTimeDelay();

    void onTrackSelected(MediaItem audio);

    void setAutoplay(boolean autoplay);

    void setExtendedMode(boolean z);

    void setStreaming(boolean z);
}
