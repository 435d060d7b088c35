/*
 * Lists the analytics actions that AnalyticsTracker implements, one method per event. The
 * on-demand audio methods take an id, title, contentUrl and url, and the streaming ones take only
 * a title and url. In the implementation, each play call stamps the start time that the matching
 * stop call later measures from.
 */
package app.analytics;

public interface PlaybackEvents {
    void logAudioCompleted(Integer id, String title, String contentUrl, String url);

    void logAudioDownload(String contentUrl);

    void logAudioPlay(Integer id, String title, String contentUrl, String url);

    void logAudioStop(Integer id, String title, String contentUrl, String url);

    void logAutoplayOff();

    void logAutoplayOn();

    void logBackClick();

    void logBroadcasting();

    void logCloseExtendedAudio();

    void logCloseExtendedStreaming();

    void logNotificationClicked(String title, String body, String notificationUrl);

    void logOpenExtendedAudio();

    void logOpenExtendedStreaming();

    void logShareClick(String contentShare);

    void logSleep();

    void logStopStreaming(String title, String url);

    void logStreamingPlay(String title, String url);

    void logTimeDelay();
}
