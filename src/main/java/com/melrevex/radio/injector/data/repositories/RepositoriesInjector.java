/*
 * Central factory for the data repositories. The in-memory streaming repository and the
 * notifications repository sit in static fields, so every caller shares one instance and its
 * state. The privacy-policy, onboarding and push-token repositories are built fresh on each call,
 * but each wraps the same application SharedPreferences, so they all see the same stored values.
 */
package com.melrevex.radio.injector.data.repositories;

import buildup.push.GcmTokenRepository;
import buildup.push.PreferencesNotificationsRepository;

import com.melrevex.radio.data.repository.OnBoardingRepository;
import com.melrevex.radio.data.repository.PreferencesOnBoardingRepository;
import com.melrevex.radio.data.repository.PreferencesPrivacyPolicyRepository;
import com.melrevex.radio.data.repository.PrivacyPolicyRepository;
import com.melrevex.radio.injector.ApplicationContextInjector;

import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.broadcastingstations.repositories.InMemoryCurrentStreamingRepository;

public class RepositoriesInjector {
    private static final InMemoryCurrentStreamingRepository IN_MEMORY_CURRENT_STREAMING_REPOSITORY = new InMemoryCurrentStreamingRepository();
    /**
     * Built during class initialisation, so ApplicationContextInjector must already be able to
     * supply preferences before this class is first used.
     */
    private static final PreferencesNotificationsRepository PREFERENCES_NOTIFICATIONS_REPOSITORY = new PreferencesNotificationsRepository(ApplicationContextInjector.sharedPreferences());

    public static CurrentStreamingRepository inMemoryCurrentStreamingRepository() {
        return IN_MEMORY_CURRENT_STREAMING_REPOSITORY;
    }

    public static PrivacyPolicyRepository preferencesPrivacyPolicyRepository() {
        return new PreferencesPrivacyPolicyRepository(ApplicationContextInjector.sharedPreferences());
    }

    public static OnBoardingRepository preferencesOnBoardingRepository() {
        return new PreferencesOnBoardingRepository(ApplicationContextInjector.sharedPreferences());
    }

    public static PreferencesNotificationsRepository preferencesNotificationsRepository() {
        return PREFERENCES_NOTIFICATIONS_REPOSITORY;
    }

    public static GcmTokenRepository preferencesGcmTokenRepository() {
        return new PreferencesBackedGcmTokenRepository(ApplicationContextInjector.sharedPreferences());
    }
}
