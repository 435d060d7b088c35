package app.analytics;

import a2.A_2;
import a2.L_2;

/**
 * Receiver of player events; every method returns void, so implementations report nothing back.
 */
public interface PlayerEventSink {
    void onBroadcastStart();

    void onExtendedPlayerClosed();

    void onNotificationData(String str, String str2, String str3);

    void onPlayRequest(A_2 audio, boolean autoplay);

    void onShareUrl(String url);

    void onSleep();

    void onStateChanged(L_2 state);

    void onStreamingTitle(String title);

    void onTimeDelay();

    void onTrackSelected(A_2 audio);

    void setAutoplay(boolean autoplay);

    void setExtendedMode(boolean z);

    void setStreaming(boolean z);
}
