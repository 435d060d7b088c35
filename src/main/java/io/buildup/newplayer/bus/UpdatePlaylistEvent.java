/*
 * Event with no fields or behavior beyond a no-argument constructor.
 */
package io.buildup.newplayer.bus;

public class UpdatePlaylistEvent {
    public UpdatePlaylistEvent() {
    }
}
