package io.buildup.player.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import io.buildup.player.util.MusicServiceIntentGenerator;

/**
 * Registered by MusicService while it plays: when the audio is about to come out of the speaker
 * (headphones unplugged), playback is stopped.
 */
public class StopPlaybackOnAudioBecomingNoisyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            context.startService(MusicServiceIntentGenerator.stopIntent(context));
        }
    }
}
