package io.buildup.player;

import android.media.AudioManager;

/**
 * Requests and gives up the music stream's audio focus, and passes focus changes on: a gain as
 * gained, a lasting or transient loss as lost, a transient loss that allows ducking as can-duck.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioFocusListener listener;
    private final AudioManager audioManager;

    public AudioFocusManager(AudioFocusListener listener, AudioManager audioManager) {
        this.listener = listener;
        this.audioManager = audioManager;
    }

    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.onAudioFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onAudioFocusLost();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.onCanDuck();
                break;
            default:
                break;
        }
    }
}
