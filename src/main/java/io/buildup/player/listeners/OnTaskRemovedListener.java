/*
 * Callback interface with one method, onTaskRemoved, which takes no arguments.
 */
package io.buildup.player.listeners;

public interface OnTaskRemovedListener {
    void onTaskRemoved();
}
