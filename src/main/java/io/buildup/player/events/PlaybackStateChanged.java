/*
 * Event carrying a PlayerState, which is fixed at construction and read through getState.
 */
package io.buildup.player.events;

import io.buildup.player.streamingplayer.PlayerState;

public class PlaybackStateChanged {

    private PlayerState state;

    public PlaybackStateChanged(PlayerState state) {
        this.state = state;
    }

    public PlayerState getState() {
        return state;
    }
}
