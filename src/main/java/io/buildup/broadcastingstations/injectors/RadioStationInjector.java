/*
 * Provides process-wide single instances of the two radio station repositories that are backed by
 * preferences.
 */
package io.buildup.broadcastingstations.injectors;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.broadcastingstations.preferences.PreferencesRadioStationLocalNewsRepository;
import io.buildup.broadcastingstations.preferences.PreferencesRadioStationLocalRepository;

public class RadioStationInjector {
    /**
     * Both repositories are created when the class initializes, each from
     * ApplicationContextInjector.Factory.sharedPreferences(). The first call to either accessor
     * therefore triggers that lookup, and every caller after that shares the same objects.
     */
    private static final PreferencesRadioStationLocalNewsRepository PREFERENCES_RADIO_STATION_LOCAL_NEWS_REPOSITORY = new PreferencesRadioStationLocalNewsRepository(ApplicationContextInjector.Factory.sharedPreferences());
    private static final PreferencesRadioStationLocalRepository PREFERENCES_RADIO_STATION_LOCAL_REPOSITORY = new PreferencesRadioStationLocalRepository(ApplicationContextInjector.Factory.sharedPreferences());

    public static PreferencesRadioStationLocalNewsRepository preferencesRadioStationLocalNewsRepository (){
        return PREFERENCES_RADIO_STATION_LOCAL_NEWS_REPOSITORY;
    }

    public static PreferencesRadioStationLocalRepository preferencesRadioStationLocalRepository (){
        return PREFERENCES_RADIO_STATION_LOCAL_REPOSITORY;
    }
}
