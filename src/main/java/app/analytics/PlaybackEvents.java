package app.analytics;

/**
 * In AnalyticsTracker, each stop reports seconds since the latest play call, whether audio or
 * streaming.
 */
public interface PlaybackEvents {
    /**
     * Completion reports no duration.
     */
    void logAudioCompleted(Integer num, String str, String str2, String str3);

    void logAudioDownload(String str);

    void logAudioPlay(Integer num, String str, String str2, String str3);

    void logAudioStop(Integer num, String str, String str2, String str3);

    void logAutoplayOff();

    void logAutoplayOn();

    void logBackClick();

    void logBroadcasting();

    void logCloseExtendedAudio();

    void logCloseExtendedStreaming();

    void logNotificationClicked(String str, String str2, String str3);

    void logOpenExtendedAudio();

    void logOpenExtendedStreaming();

    void logShareClick(String str);

    void logSleep();

    void logStopStreaming(String str, String str2);

    void logStreamingPlay(String str, String str2);

    void logTimeDelay();
}
