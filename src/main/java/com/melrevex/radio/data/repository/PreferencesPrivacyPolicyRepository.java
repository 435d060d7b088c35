/*
 * Stores privacy-policy acceptance as one boolean in the given SharedPreferences. save writes it
 * with apply(), and the getter reads the same key.
 */
package com.melrevex.radio.data.repository;

import android.content.SharedPreferences;

public class PreferencesPrivacyPolicyRepository implements PrivacyPolicyRepository {
    private static final String PRIVACY_POLICY_TOKEN_KEY = "keyPrivacyPolicy";
    private final SharedPreferences sharedPreferences;

    public PreferencesPrivacyPolicyRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void save(boolean privacyPolicyAccepted) {
        sharedPreferences.edit().putBoolean(PRIVACY_POLICY_TOKEN_KEY, privacyPolicyAccepted).apply();
    }

    @Override
    public boolean hasPrivacyPolicyAccepted() {
        // Defaults to false, so this returns true only after acceptance has been saved.
        return sharedPreferences.getBoolean(PRIVACY_POLICY_TOKEN_KEY, false);
    }
}
