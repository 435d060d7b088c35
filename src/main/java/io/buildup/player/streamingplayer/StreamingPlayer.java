/*
 * Defines the operations callers use to drive a streaming player: initialising a URL with optional
 * autoplay and start delay, transport controls, delay changes, volume, seeking and querying state
 * and position. A NO_OP implementation is provided so holders can keep a non-null player before a
 * real one exists.
 */
package io.buildup.player.streamingplayer;

import java.util.concurrent.TimeUnit;

/**
 * Common interface to perform actions on the Player
 */
public interface StreamingPlayer {

    /**
     * Placeholder player whose every action does nothing, usable wherever a player reference must
     * not be null.
     */
    StreamingPlayer NO_OP = new StreamingPlayer() {
        @Override
        public void play() {
            // No-Op
        }

        @Override
        public void pause() {
            // No-Op
        }

        @Override
        public void stop() {
            // No-Op
        }

        @Override
        public void init(String url, boolean forceAutoplay) {
            // No-Op
        }

        @Override
        public void init(String url, boolean forceAutoplay, int msDelay) {
            // No-Op
        }

        @Override
        public void release() {
            // No-Op
        }

        @Override
        public void increaseDelayIn(int delay, TimeUnit unit) {
            // No-Op
        }

        @Override
        public void decreaseDelayIn(int delay, TimeUnit unit) {
            // No-Op
        }

        @Override
        public void setVolume(float volume) {
            // No-Op
        }

        @Override
        public void setPlayerListener(PlayerEventListener eventListener) {
            // No-Op
        }

        @Override
        public PlayerState getState() {
            // Returns null rather than a PlayerState, so callers comparing states must allow for
            // null.
            return null;
        }

        @Override
        public void seekTo(long positionMs) {
            // No-Op
        }

        @Override
        public long getPlaybackDuration() {
            // -1 signals that no duration is available, the same value ExoPlayerStreamingPlayer
            // returns when it has no player.
            return -1;
        }

        @Override
        public long getPlaybackCurrentPosition() {
            return -1;
        }

        @Override
        public void resetNumberOfRetries() {
            // No-Op
        }
    };

    void play();

    void pause();

    void stop();

    void init(String url, boolean forceAutoplay);

    /**
     * msDelay is the wait in milliseconds before playback starts when autoplay is forced.
     */
    void init(String url, boolean forceAutoplay, int msDelay);

    void release();

    /**
     * The delay is given in any TimeUnit and converted by the implementation.
     */
    void increaseDelayIn(int delay, TimeUnit unit);

    void decreaseDelayIn(int delay, TimeUnit unit);

    void setVolume(float volume);

    void setPlayerListener(PlayerEventListener eventListener);

    PlayerState getState();

    void seekTo(long positionMs);

    long getPlaybackDuration();

    long getPlaybackCurrentPosition();

    void resetNumberOfRetries();
}
