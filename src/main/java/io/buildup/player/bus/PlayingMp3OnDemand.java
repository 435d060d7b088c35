/*
 * Carries the PlaylistItem to play on demand; the constructor sets it once and the getter only
 * reads it.
 */
package io.buildup.player.bus;

import io.buildup.player.model.PlaylistItem;

public class PlayingMp3OnDemand {
    private PlaylistItem playlistItem;

    public PlayingMp3OnDemand(PlaylistItem playlistItem) {
        this.playlistItem = playlistItem;
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }
}
