/*
 * Turns player and UI actions into named analytics events: each log method fills a Bundle with
 * fixed keys and hands it to logEvent, which passes it to FirebaseAnalytics. String values go
 * through truncate with the shared 0..99 range, so each one keeps at most its first 100
 * characters. The play and stop methods share streamStartMillis. A play records the current time,
 * and the matching stop reports the elapsed seconds as timeStreaming and then clears the field to
 * 0. On-demand audio and streaming use the same field, so a stop measures from whichever play ran
 * last.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.ranges.IntRange;

public final class AnalyticsTracker implements PlaybackEvents {
    public final FirebaseAnalytics analytics;
    /**
     * Range 0 to 99, passed to truncate with every logged string.
     */
    public final IntRange truncateRange;
    /**
     * Wall-clock start time in milliseconds. logAudioPlay and logStreamingPlay set it,
     * logAudioStop and logStopStreaming reset it to 0, and logAudioCompleted leaves it alone.
     */
    public long streamStartMillis;

    public AnalyticsTracker(final FirebaseAnalytics analytics, final Object config) {
        this.truncateRange = new IntRange(0, 99);
        this.analytics = analytics;
    }

    public final void logEvent(final String name, final Bundle bundle) {
        this.analytics.logEvent(name, bundle);
    }

    /** The part of s within range (a logged value is kept to its first 100 characters); null stays null. */
    static String truncate(final String s, final IntRange range) {
        if (s == null) return null;
        // Both bounds are clamped to the length, so a short string is kept whole. A 150-character
        // value gives substring(0, 100), a 40-character one gives substring(0, 40), and an empty
        // one stays empty.
        return s.substring(Math.min(range.getFirst(), s.length()), Math.min(range.getLast() + 1, s.length()));
    }

    public void logAudioPlay(final Integer id, final String title, final String contentUrl, final String url) {
        final Bundle bundle = new Bundle();
        // A null id is logged as 0, so in the event data a missing id looks the same as an id of
        // 0.
        bundle.putInt("id", (id != null) ? id : 0);
        bundle.putString("title", truncate(title, truncateRange));
        // A null contentUrl stays null; title and url go to truncate even when null.
        bundle.putString("contentUrl", (contentUrl != null) ? truncate(contentUrl, truncateRange) : null);
        // The bundle always carries contentApiUrl and type, both null, as the other playback
        // events do.
        bundle.putString("contentApiUrl", null);
        bundle.putString("url", truncate(url, truncateRange));
        bundle.putString("type", null);
        this.logEvent("play_audio_ondemand", bundle);
        this.streamStartMillis = System.currentTimeMillis();
    }

    /**
     * Completion logs the same fields as a play but does not touch streamStartMillis, so a stop
     * after a completion still measures from the original play.
     */
    public void logAudioCompleted(final Integer id, final String title, final String contentUrl, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", (id != null) ? id : 0);
        bundle.putString("title", truncate(title, truncateRange));
        bundle.putString("contentUrl", (contentUrl != null) ? truncate(contentUrl, truncateRange) : null);
        bundle.putString("contentApiUrl", null);
        bundle.putString("url", truncate(url, truncateRange));
        bundle.putString("type", null);
        this.logEvent("completed_audio_ondemand", bundle);
    }

    public void logAudioStop(final Integer id, final String title, final String contentUrl, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", (id != null) ? id.intValue() : 0);
        bundle.putString("title", truncate(title, truncateRange));
        bundle.putString("contentUrl", (contentUrl != null) ? truncate(contentUrl, truncateRange) : null);
        bundle.putString("contentApiUrl", null);
        bundle.putString("url", truncate(url, truncateRange));
        bundle.putString("type", null);
        // Integer division drops the remainder: a play at 1,000,000 ms and a stop at 1,125,700 ms
        // give 125,700 / 1000 = 125 seconds.
        bundle.putLong("timeStreaming", (System.currentTimeMillis() - streamStartMillis) / 1000L);
        this.logEvent("stop_audio_ondemand", bundle);
        streamStartMillis = 0L;
    }

    /**
     * Streaming events add androidauto_connect, always false here, and leave contentUrl null; a
     * null url stays null.
     */
    public void logStreamingPlay(final String title, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", truncate(title, truncateRange));
        bundle.putString("contentUrl", null);
        bundle.putString("contentApiUrl", null);
        bundle.putString("url", url != null ? truncate(url, truncateRange) : null);
        bundle.putString("type", null);
        bundle.putBoolean("androidauto_connect", false);
        this.logEvent("play_streamings", bundle);
        this.streamStartMillis = System.currentTimeMillis();
    }

    public void logStopStreaming(final String title, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", truncate(title, truncateRange));
        bundle.putString("contentUrl", null);
        bundle.putString("contentApiUrl", null);
        bundle.putString("url", url != null ? truncate(url, truncateRange) : null);
        bundle.putString("type", null);
        bundle.putBoolean("androidauto_connect", false);
        bundle.putLong("timeStreaming", (System.currentTimeMillis() - streamStartMillis) / 1000L);
        this.logEvent("stop_streamings", bundle);
        this.streamStartMillis = 0L;
    }

    /**
     * Single-key events such as this one and logShareClick put only the truncated value; a null
     * argument is logged as null.
     */
    public void logAudioDownload(final String contentUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("contentUrl", truncate(contentUrl, truncateRange));
        this.logEvent("download_audio", bundle);
    }

    /**
     * Events with no parameters still send an empty Bundle, not null.
     */
    public void logBroadcasting() {
        this.logEvent("broadcasting", new Bundle());
    }

    public void logShareClick(final String contentShare) {
        final Bundle bundle = new Bundle();
        bundle.putString("contentShare", truncate(contentShare, truncateRange));
        this.logEvent("click_share", bundle);
    }

    public void logBackClick() {
        this.logEvent("click_back_direct", new Bundle());
    }

    public void logOpenExtendedStreaming() {
        this.logEvent("open_extended_player_streaming", new Bundle());
    }

    public void logCloseExtendedStreaming() {
        this.logEvent("close_extended_player_streaming", new Bundle());
    }

    public void logOpenExtendedAudio() {
        this.logEvent("open_extended_player_audio_ondemand", new Bundle());
    }

    public void logCloseExtendedAudio() {
        this.logEvent("close_extended_player_audio_ondemand", new Bundle());
    }

    public void logSleep() {
        this.logEvent("sleep", new Bundle());
    }

    /**
     * title, body and notificationUrl are each truncated on their own, and any of them that is
     * null stays null.
     */
    public void logNotificationClicked(final String title, final String body, final String notificationUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", (title != null) ? truncate(title, truncateRange) : null);
        bundle.putString("body", (body != null) ? truncate(body, truncateRange) : null);
        bundle.putString("notificationUrl", (notificationUrl != null) ? truncate(notificationUrl, truncateRange) : null);
        this.logEvent("notification_clicked", bundle);
    }

    public void logAutoplayOn() {
        this.logEvent("autoplay_on", new Bundle());
    }

    public void logAutoplayOff() {
        this.logEvent("autoplay_off", new Bundle());
    }

    public void logTimeDelay() {
        this.logEvent("time_delay", new Bundle());
    }
}
