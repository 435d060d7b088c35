/*
 * Stores a delay setting in SharedPreferences under one key and reads it back either as raw units
 * or as milliseconds.
 */
package io.buildup.newplayer.preferences;

import android.content.SharedPreferences;

import io.buildup.newplayer.repository.DelayRepository;

public class PreferencesBackedDelayRepository implements DelayRepository {

  public static final String KEY_DELAY = "keyDelayNewApp";
  /**
   * Returned by both getters while the key has never been saved.
   */
  private static final int DEFAULT_DELAY = 1;

  private final SharedPreferences sharedPreferences;

  public PreferencesBackedDelayRepository(SharedPreferences sharedPreferences) {
    this.sharedPreferences = sharedPreferences;
  }

  @Override public void save(int delay) {
    sharedPreferences.edit().putInt(KEY_DELAY, delay).apply();
  }

  @Override public int getDelay() {
    return sharedPreferences.getInt(KEY_DELAY, DEFAULT_DELAY);
  }

  @Override public int getDelayMs() {
    // Each stored unit counts as 500 ms, so the default 1 gives 500 and a saved 4 gives 2000.
    return sharedPreferences.getInt(KEY_DELAY, DEFAULT_DELAY) * 500;
  }

}
