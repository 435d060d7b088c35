/*
 * Keeps the push registration token as a string under one key in the given SharedPreferences.
 * Save, the existence check, delete and read all use that key, and writes go through apply().
 */
package com.melrevex.radio.injector.data.repositories;

import android.content.SharedPreferences;

import buildup.push.GcmTokenRepository;

public class PreferencesBackedGcmTokenRepository implements GcmTokenRepository {
    private static final String GCM_TOKEN_KEY = "keyGcmToken";
    private final SharedPreferences sharedPreferences;

    public PreferencesBackedGcmTokenRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void save(String token) {
        sharedPreferences.edit().putString(GCM_TOKEN_KEY, token).apply();
    }

    @Override
    public boolean hasToken() {
        // Checks whether the key is present, not its value; on Android, putString with null
        // removes the key, so saving null makes this false.
        return sharedPreferences.contains(GCM_TOKEN_KEY);
    }

    @Override
    public void delete() {
        sharedPreferences.edit().remove(GCM_TOKEN_KEY).apply();
    }

    @Override
    public String get() {
        // Returns null when no token is stored.
        return sharedPreferences.getString(GCM_TOKEN_KEY, null);
    }
}
