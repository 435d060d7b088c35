/*
 * Stores the onboarding-completed flag as one boolean in the given SharedPreferences, written with
 * apply() and read back under the same key.
 */
package com.melrevex.radio.data.repository;

import android.content.SharedPreferences;

public class PreferencesOnBoardingRepository implements OnBoardingRepository {
    private static final String ON_BOARDING_KEY = "keyOnBoarding";
    private final SharedPreferences sharedPreferences;

    public PreferencesOnBoardingRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void saveBoardingCompleted(boolean boardingCompleted) {
        sharedPreferences.edit().putBoolean(ON_BOARDING_KEY, boardingCompleted).apply();
    }

    @Override
    public boolean hasOnBoardingCompleted() {
        // Defaults to false, so a fresh install reports onboarding as not yet completed.
        return sharedPreferences.getBoolean(ON_BOARDING_KEY, false);
    }
}
