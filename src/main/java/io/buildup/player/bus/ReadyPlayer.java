/*
 * Has no fields, so an instance conveys nothing beyond its own type.
 */
package io.buildup.player.bus;

public class ReadyPlayer {
    public ReadyPlayer() {
    }
}
