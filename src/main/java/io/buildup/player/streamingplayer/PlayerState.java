/*
 * Playback states reported to PlayerEventListener.onStateChanged.
 */
package io.buildup.player.streamingplayer;

public enum PlayerState {
    INITIALIZED, BUFFERING, PLAYING, PAUSED, STOPPED
}
