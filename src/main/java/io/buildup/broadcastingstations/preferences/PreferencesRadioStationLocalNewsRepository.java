/*
 * Persists a single RadioStation as a JSON string under one SharedPreferences key. Each save
 * overwrites it, and each read parses it back with a Gson instance built once per repository.
 */
package io.buildup.broadcastingstations.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.buildup.broadcastingstations.model.RadioStation;

public class PreferencesRadioStationLocalNewsRepository implements
        RadioStationLocalNewsRepository {

    private static final String RADIO_STATION_LOCAL_NEWS_KEY = "keyRadioStationLocalNews";

    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    public PreferencesRadioStationLocalNewsRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.gson = (new GsonBuilder()).create();
    }

    @Override
    public RadioStation getRadioStationLocalNews() {
        // When nothing has been saved, getString yields null and Gson maps null input to a null
        // result, so callers must handle null.
        String json = this.sharedPreferences.getString(RADIO_STATION_LOCAL_NEWS_KEY, null);
        return gson.fromJson(json, RadioStation.class);
    }

    @Override
    public void saveRadioStationLocalNews(RadioStation radioStation) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read that follows sees the new value.
        sharedPreferences.edit()
                .putString(RADIO_STATION_LOCAL_NEWS_KEY, gson.toJson(radioStation))
                .apply();
    }
}
