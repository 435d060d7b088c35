package app.analytics;

import Mc.c_2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.N0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import te.i_2;

public final class AnalyticsTracker implements EventSink, PlaybackEvents {
    public final FirebaseAnalytics analytics;
    /**
     * Range 0 to 99, step 1, passed to c_2.c with every logged string.
     */
    public final i_2 truncateRange;
    public long streamStartMillis;

    /**
     * The config argument is neither stored nor read.
     */
    public AnalyticsTracker(final FirebaseAnalytics analytics, final Z6.e_2 config) {
        this.truncateRange = new i_2(0, 99, 1);
        this.analytics = analytics;
    }

    public final void logEvent(final String s, final Bundle bundle) {
        t0_2 client = this.analytics.a;
        // getClass() throws a NullPointerException here if the client is null, before f is called.
        client.getClass();
        client.f(new N0_2(client, null, s, bundle, false));
    }

    public void logAudioPlay(final Integer n, final String value, final String s, final String s2) {
        final Bundle bundle = new Bundle();
        // A null id is logged as 0, so it cannot be told apart from a real id of 0.
        bundle.putInt("id", (n != null) ? n : 0);
        bundle.putString("title", c_2.c(value, truncateRange));
        // A null contentUrl stays null; title and url go to c_2.c even when null.
        bundle.putString("contentUrl", (s != null) ? c_2.c(s, truncateRange) : (String)null);
        bundle.putString("contentApiUrl", (String)null);
        bundle.putString("url", c_2.c(s2, truncateRange));
        bundle.putString("type", (String)null);
        this.logEvent("play_audio_ondemand", bundle);
        // Set after logging; audio and streaming share this field, so a new play overwrites the
        // other's start.
        this.streamStartMillis = System.currentTimeMillis();
    }

    /**
     * Does not read or reset streamStartMillis, unlike the stop calls.
     */
    public void logAudioCompleted(final Integer n, final String value, final String s, final String s2) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", (n != null) ? n : 0);
        bundle.putString("title", c_2.c(value, truncateRange));
        bundle.putString("contentUrl", (s != null) ? c_2.c(s, truncateRange) : null);
        bundle.putString("contentApiUrl", (String)null);
        bundle.putString("url", c_2.c(s2, truncateRange));
        bundle.putString("type", (String)null);
        this.logEvent("completed_audio_ondemand", bundle);
    }

    public void logAudioStop(final Integer n, final String value, final String s, final String s2) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", (n != null) ? n.intValue() : 0);
        bundle.putString("title", c_2.c(value, truncateRange));
        bundle.putString("contentUrl", (s != null) ? c_2.c(s, truncateRange) : null);
        bundle.putString("contentApiUrl", (String)null);
        bundle.putString("url", c_2.c(s2, truncateRange));
        bundle.putString("type", (String)null);
        // Whole seconds since the last play, truncated: 2500 ms gives 2. Without a prior play the
        // start is 0, giving seconds since the epoch.
        bundle.putLong("timeStreaming", (System.currentTimeMillis() - streamStartMillis) / 1000L);
        this.logEvent("stop_audio_ondemand", bundle);
        // Reset after logging, so a repeated stop reports seconds since the epoch.
        streamStartMillis = 0L;
    }

    public void logStreamingPlay(final String value, final String s) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", c_2.c(value, truncateRange));
        bundle.putString("contentUrl", (String)null);
        bundle.putString("contentApiUrl", (String)null);
        bundle.putString("url", s != null ? c_2.c(s, truncateRange) : null);
        bundle.putString("type", (String)null);
        // Always false; nothing in this class sets it.
        bundle.putBoolean("androidauto_connect", false);
        this.logEvent("play_streamings", bundle);
        this.streamStartMillis = System.currentTimeMillis();
    }

    public void logStopStreaming(final String value, final String s) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", c_2.c(value, truncateRange));
        bundle.putString("contentUrl", (String)null);
        bundle.putString("contentApiUrl", (String)null);
        bundle.putString("url", s != null ? c_2.c(s, truncateRange) : null);
        bundle.putString("type", (String)null);
        bundle.putBoolean("androidauto_connect", false);
        // Same duration rule as logAudioStop.
        bundle.putLong("timeStreaming", (System.currentTimeMillis() - streamStartMillis) / 1000L);
        this.logEvent("stop_streamings", bundle);
        this.streamStartMillis = 0L;
    }

    public void logAudioDownload(final String s) {
        final Bundle bundle = new Bundle();
        // No null check here, unlike the other optional strings.
        bundle.putString("contentUrl", c_2.c(s, truncateRange));
        this.logEvent("download_audio", bundle);
    }

    public void logBroadcasting() {
        this.logEvent("broadcasting", new Bundle());
    }

    public void logShareClick(final String s) {
        final Bundle bundle = new Bundle();
        bundle.putString("contentShare", c_2.c(s, truncateRange));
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

    public void logNotificationClicked(final String value, final String s, final String s2) {
        final Bundle bundle = new Bundle();
        // All three fields are optional; each null stays null.
        bundle.putString("title", (value != null) ? c_2.c(value, truncateRange) : null);
        bundle.putString("body", (s != null) ? c_2.c(s, truncateRange) : null);
        bundle.putString("notificationUrl", (s2 != null) ? c_2.c(s2, truncateRange) : null);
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
