/*
 * Receives a streaming error as a plain message string.
 */
package io.buildup.player.errors;

public interface ErrorStreamingListener {

    void onStreamingError(String message);
}
