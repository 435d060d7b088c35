/*
 * Plain stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry): the calls the Koin version's update manager makes. There is no config server: a fetch
 * activates nothing, and every key reads as Remote Config's static default ("" and false).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

  private FirebaseRemoteConfig() {
  }

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
    return Tasks.forResult(null);
  }

  /** Completes with false: no fetched values were activated. */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public String getString(String key) {
    return "";
  }

  public boolean getBoolean(String key) {
    return false;
  }
}
