/*
 * Builds a media-session PlaybackStateCompat from a PlayerState, setting the matching state code
 * and the actions a controller may offer. Every state allows stop and play, and only PLAYING also
 * allows pause.
 */
package io.buildup.player.converters;

import android.support.v4.media.session.PlaybackStateCompat;

import io.buildup.player.streamingplayer.PlayerState;

public class PlayerStateToPlaybackStateCompat {
    public static PlaybackStateCompat convertPlayerStateToPlaybackState(PlayerState playerState) {
        int state;
        // This default action set applies to every state except PLAYING.
        long actions = PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_PLAY;

        // A switch on an enum throws NullPointerException when playerState is null.
        switch (playerState) {
            case PLAYING:
                state = PlaybackStateCompat.STATE_PLAYING;
                actions = PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY;
                break;
            case BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case PAUSED:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case STOPPED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            // Reached only by PlayerState values that are not listed above.
            default:
                state = PlaybackStateCompat.STATE_NONE;
                break;

        }

        // Position is always 0 ms and speed is always 1.0, so no playback progress is reported.
        return new PlaybackStateCompat.Builder()
                .setState(state, 0L, 1.0F)
                .setActions(actions)
                .build();
    }
}
