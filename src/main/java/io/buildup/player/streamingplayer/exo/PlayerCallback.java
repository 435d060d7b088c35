/*
 * Callbacks for player and stream events; in the code here only metadata key/value reports from
 * IcyDataSource are acted on.
 */
package io.buildup.player.streamingplayer.exo;

import android.media.AudioTrack;

public interface PlayerCallback {
    void playerStarted();

    void playerPCMFeedBuffer(boolean isPlaying, int audioInputBufferSize, int audioTrackBufferSize);

    void playerStopped(int perf);

    void playerException(Throwable t);

    void playerMetadata(String key, String value);

    void playerAudioTrackCreated(AudioTrack audioTrack);
}
