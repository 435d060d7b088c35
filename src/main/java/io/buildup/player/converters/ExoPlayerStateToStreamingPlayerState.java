/*
 * Maps a numeric playback state plus two flags to a PlayerState. States 2 and 3 both give
 * BUFFERING. State 4 gives PLAYING when playWhenReady is true, otherwise BUFFERING if isPlaying
 * and PAUSED if not. Any other value gives STOPPED.
 */
package io.buildup.player.converters;

import io.buildup.player.streamingplayer.PlayerState;

public class ExoPlayerStateToStreamingPlayerState {
    public static PlayerState exoStateToPlayerState(int playbackState, boolean playWhenReady, boolean isPlaying) {
        PlayerState currentState;

        switch (playbackState) {
            case 2:
                currentState = PlayerState.BUFFERING;
                break;
            case 3:
                currentState = PlayerState.BUFFERING;
                break;
            case 4:
                if (playWhenReady) {
                    currentState = PlayerState.PLAYING;
                }
                else {
                    // Example: (4, false, true) gives BUFFERING and (4, false, false) gives
                    // PAUSED.
                    currentState = isPlaying ? PlayerState.BUFFERING : PlayerState.PAUSED;

                }
                break;
            default:
                currentState = PlayerState.STOPPED;
                break;
        }

        return currentState;
    }
}
