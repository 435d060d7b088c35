/*
 * Event that pairs a new PlaylistItem with a delay in milliseconds; both fields are public and can
 * be reassigned.
 */
package io.buildup.player.events;

import io.buildup.player.model.PlaylistItem;

public class PlaybackMediaChanged {

    public PlaylistItem media;
    public int delayMs;

    public PlaybackMediaChanged(PlaylistItem media, int delayMs) {
        this.media = media;
        this.delayMs = delayMs;
    }
}
