package io.buildup.player;

import android.util.Log;

/**
 * Debug log of the player classes.
 */
public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
