/*
 * Receives the playback position and the total length, both as millisecond counts.
 */
package io.buildup.broadcastingstations.mvp.view;

public interface MillisecondsPlayerView {
    void showCurrentMsProgress(long currentMs);
    void showTotalMsProgress(long totalMs);
}
