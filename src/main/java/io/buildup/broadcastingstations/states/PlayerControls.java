/*
 * Declares an empty interface with no methods in the player states package.
 */
package io.buildup.broadcastingstations.states;

public interface PlayerControls {

}
