/*
 * Keeps a RadioStation as JSON under one SharedPreferences key and a completed flag under a second
 * key. The two are independent, so saving or clearing the station never changes the flag.
 */
package io.buildup.broadcastingstations.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.buildup.broadcastingstations.model.RadioStation;

public class PreferencesRadioStationLocalRepository implements
        RadioStationLocalRepository {

    private static final String RADIO_STATION_LOCAL_KEY = "keyRadioStationLocal";
    private static final String RADIO_STATION_LOCAL_COMPLETED_KEY = "keyRadioStationLocalCompleted";

    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    public PreferencesRadioStationLocalRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.gson = (new GsonBuilder()).create();
    }

    @Override
    public RadioStation getRadioStationLocal() {
        // Returns null when no station is stored, because Gson maps null input to null.
        String json = this.sharedPreferences.getString(RADIO_STATION_LOCAL_KEY, null);
        return gson.fromJson(json, RadioStation.class);
    }

    @Override
    public void saveRadioStationLocal(RadioStation radioStation) {
        sharedPreferences.edit()
                .putString(RADIO_STATION_LOCAL_KEY, gson.toJson(radioStation))
                .apply();
    }
    @Override
    public void clearRadioStationLocal() {
        sharedPreferences.edit()
                .remove(RADIO_STATION_LOCAL_KEY)
                .apply();
    }
    @Override
    public boolean isCompleteRadioStationLocal() {
        // Reads false until saveCompleteRadioStationLocal has stored a value.
        return this.sharedPreferences.getBoolean(RADIO_STATION_LOCAL_COMPLETED_KEY, false);
    }
    @Override
    public void saveCompleteRadioStationLocal(boolean isComplete) {
        // Uses apply like every write here, so reads see the change at once while the disk write
        // happens later.
        sharedPreferences.edit()
                .putBoolean(RADIO_STATION_LOCAL_COMPLETED_KEY, isComplete)
                .apply();
    }
}
