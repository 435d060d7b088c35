/*
 * Stores the autoplay flag in the SharedPreferences passed to the constructor, under the key
 * AUTOPLAY_KEY.
 */
package io.buildup.player.preferences;

import android.content.SharedPreferences;

public class PreferencesAutoplayRepository implements AutoplayRepository {

    public static final String AUTOPLAY_KEY = "keyAutoplay";
    private final SharedPreferences sharedPreferences;

    public PreferencesAutoplayRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean isAutoplay() {
        // Reads false when the key has never been written.
        return sharedPreferences.getBoolean(AUTOPLAY_KEY, false);
    }

    @Override
    public void saveAutoplay(boolean autoplay) {
        // commit writes synchronously on the calling thread.
        sharedPreferences.edit()
                .putBoolean(AUTOPLAY_KEY, autoplay)
                .commit();
    }
}
