/*
 * Holds the credentials and on/off switch of a place's location provider, built either from
 * explicit values or from a JSON object. isValid and isEnabled together tell whether the provider
 * can be used.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProvider {
    // Constants
    private static final String ACCESS_KEY = "accessKey";
    private static final String SECRET_KEY = "secretKey";
    private static final String SITE_ID = "siteId";
    private static final String ENABLED = "enabled";
    private static final String LOCATION_TYPE = "locationType";

    //Indoor Location Provider Fields
    private String accessKey;
    private String secretKey;
    private String siteId;
    private LocationType locationType = LocationType.IndoorLocation;
    private boolean enabled = false;

    protected LocationProvider(@NonNull String accessKey, boolean enabled, LocationType locationType) {
        this.accessKey = accessKey;
        this.enabled = enabled;
        this.locationType = locationType;
    }

    /**
     * accessKey, enabled and locationType are required: a missing key throws JSONException. A
     * locationType text that is not exactly Proximity or IndoorLocation makes valueOf throw
     * IllegalArgumentException. secretKey and siteId are optional and do not throw.
     */
    protected LocationProvider(JSONObject locationProviderJson) throws JSONException {
        this.accessKey = locationProviderJson.getString(ACCESS_KEY);
        this.enabled = locationProviderJson.getBoolean(ENABLED);
        this.locationType = LocationType.valueOf(locationProviderJson.getString(LOCATION_TYPE));
        this.secretKey = locationProviderJson.optString(SECRET_KEY);
        this.siteId = locationProviderJson.optString(SITE_ID);
    }

    /**
     * The JSON constructor cannot leave either field null. This check fails only when null was
     * passed for accessKey or locationType through the other constructor, or to setLocationType.
     */
    public boolean isValid() {
        return (accessKey != null && locationType != null);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSiteId() {
        return siteId;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public enum LocationType {
        Proximity,
        IndoorLocation
    }
}
