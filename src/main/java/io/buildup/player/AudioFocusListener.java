package io.buildup.player;

/**
 * Told by AudioFocusManager how the audio focus changed.
 */
public interface AudioFocusListener {

    void onAudioFocusGained();

    void onAudioFocusLost();

    void onCanDuck();
}
