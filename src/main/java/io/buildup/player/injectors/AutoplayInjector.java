/*
 * Provides one shared PreferencesAutoplayRepository, built from the application's shared
 * preferences when this class is initialized.
 */
package io.buildup.player.injectors;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.player.preferences.PreferencesAutoplayRepository;

public class AutoplayInjector {
    /**
     * Created during class initialization, so the shared preferences must be obtainable before
     * this class is first used.
     */
    private static final PreferencesAutoplayRepository PREFERENCES_AUTOPLAY_REPOSITORY = new PreferencesAutoplayRepository(
            ApplicationContextInjector.Factory.sharedPreferences());

    public static PreferencesAutoplayRepository preferencesAutoplayRepository() {
        return PREFERENCES_AUTOPLAY_REPOSITORY;
    }
}
