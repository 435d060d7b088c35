/*
 * Hands out one shared DelayRepository backed by the application's shared preferences.
 */
package io.buildup.newplayer.injector;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.newplayer.preferences.PreferencesBackedDelayRepository;
import io.buildup.newplayer.repository.DelayRepository;

public class RepositoriesInjector {

    /**
     * Built once at class load, so ApplicationContextInjector must already be able to supply
     * shared preferences when this class is first touched; every caller gets this same instance.
     */
    private static final PreferencesBackedDelayRepository PREFERENCES_BACKED_DELAY_REPOSITORY = new PreferencesBackedDelayRepository(ApplicationContextInjector.Factory.sharedPreferences());

    public static DelayRepository preferencesBackedDelayRepository() {
        return PREFERENCES_BACKED_DELAY_REPOSITORY;
    }
}
