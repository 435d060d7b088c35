package io.buildup.player.errors;

/**
 * Callback for the case the comment below names, receiving only a message.
 */
public interface ErrorStreamingEmptyM3uListener {
    //if m3u is empty = server error use this
    void onStreamingEmptyM3uError(String message);
}
