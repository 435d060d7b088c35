/*
 * A player-facing event contract that works with media3 types (MediaItem and PlaybackException)
 * rather than raw strings. Paired actions are folded into one method with a boolean, such as open
 * or close of the extended player and autoplay on or off. A few string-based calls repeat those in
 * PlaybackEvents.
 */
package app.analytics;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;

public interface PlayerEventSink {
    void logSleep();

    void logTimeDelay();

    void logNotificationClicked(String title, String body, String notificationUrl);

    void onPlayRequest(MediaItem audio, boolean autoplay);

    void onPlaybackCompleted(MediaItem audio);

    /** The full player was opened from the mini player, on an audio on demand or not. */
    void track(boolean onDemand);

    void logShareClick(String contentShare);

    void logBroadcasting();

    void logPlayerError(PlaybackException error);

    void logAudioDownload(String contentUrl);

    void logBackClick();

    void logAudioCompleted(MediaItem audio);

    void logOpenExtended(boolean streaming);

    void logCloseExtended(boolean streaming);

    void logAutoplay(boolean enabled);
}
