/*
 * Turns hardware media-button broadcasts into action intents for MusicService. Only key-up events
 * of four media key codes are acted on. Each one is mapped to an action string and started as a
 * foreground service start aimed explicitly at MusicService.
 */
package io.buildup.player.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import io.buildup.player.MusicService;

public class MediaButtonReceiver extends BroadcastReceiver {
    private final String TAG = "MediaButtonReceiver";

    public MediaButtonReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each press arrives as a down and an up event, so returning on ACTION_DOWN handles
            // each press once, on release.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return;
            }
            int keyCode = keyEvent.getKeyCode();
            // Key codes other than these four fall through and are ignored.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Log.i(TAG, "Key Pause");
                    startService(context, new Intent("io.buildup.player.action.STOP"));
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Log.i(TAG, "Key Play");
                    startService(context, new Intent("io.buildup.player.action.PLAY"));
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Log.i(TAG, "Key Play Pause");
                    startService(context, new Intent("io.buildup.player.action.TOGGLE_PLAYBACK"));
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.i(TAG, "Key Stop");
                    startService(context, new Intent("io.buildup.player.action.KILL"));
                    break;
            }
        }
    }

    private void startService(Context context, Intent intent) {
        // The explicit component makes the action string reach MusicService without needing an
        // intent filter match.
        intent.setComponent(new ComponentName(context, MusicService.class));
        // On Android O and later this calls startForegroundService, so the service must call
        // startForeground soon after it starts.
        ContextCompat.startForegroundService(context, intent);
    }
}
