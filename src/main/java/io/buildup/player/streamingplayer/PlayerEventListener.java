/*
 * Callbacks a streaming player uses to report playback state, readiness, completion, errors,
 * stream restarts and track metadata to its owner.
 */
package io.buildup.player.streamingplayer;

public interface PlayerEventListener {

    /**
     * Listener that ignores every event, used as the default so callers can notify without null
     * checks.
     */
    PlayerEventListener NO_OP = new PlayerEventListener() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onPlayerError() {

        }

        @Override
        public void onMetadataChanged(String artistName, String songTitle) {

        }

        @Override
        public void onStateChanged(PlayerState state) {

        }

        @Override
        public void onRestartStream(String streamingUrl) {
            // NO-OP
        }
    };

    void onRestartStream(String streamingUrl);

    void onCompleted();

    void onReady();

    void onPlayerError();

    void onMetadataChanged(String artistName, String songTitle);

    void onStateChanged(PlayerState state);

}
