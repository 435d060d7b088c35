/*
 * Holds the description of a floor plan read from a JSON object, kept as plain strings. The
 * constructor copies each of nine keys once, and the getters only return those copies; nothing in
 * the class changes them afterwards.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public class FloorplanProvider {
    /**
     * Keys of the floor plan JSON object; each maps to one of the fields below.
     */
    private static final String ACCESS_KEY = "accessKey";
    private static final String AREA_M2 = "areaM2";
    private static final String HEIGHT = "height";
    private static final String MAP_ID = "mapId";
    private static final String NUM_FLOORS = "numFloors";
    private static final String PROVIDER = "provider";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String WIDTH = "width";

    private String mAccessKey;
    private String mAreaM2;
    private String mHeight;
    private String mMapId;
    private String mProviderName;
    private String mTitle;
    private String mUrl;
    private String mWidth;
    private String mNumFloors;

    /**
     * Each key is read with optString, so a missing key gives the library's default string instead
     * of throwing. Values stored as numbers, such as height or numFloors, come back as their text
     * form; for example 12 becomes "12".
     */
    public FloorplanProvider(JSONObject jsonObject) {
        mProviderName = jsonObject.optString(PROVIDER);
        mAccessKey = jsonObject.optString(ACCESS_KEY);
        mHeight = jsonObject.optString(HEIGHT);
        mMapId = jsonObject.optString(MAP_ID);
        mTitle = jsonObject.optString(TITLE);
        mUrl = jsonObject.optString(URL);
        mWidth = jsonObject.optString(WIDTH);
        mNumFloors = jsonObject.optString(NUM_FLOORS);
        mAreaM2 = jsonObject.optString(AREA_M2);
    }

    @Nullable
    public String getProviderName() {
        return mProviderName;
    }

    @Nullable
    public String getAccessKey() {
        return mAccessKey;
    }

    @Nullable
    public String getHeight() {
        return mHeight;
    }

    @Nullable
    public String getMapId() {
        return mMapId;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public String getWidth() {
        return mWidth;
    }

    @Nullable
    public String getNumFloors() {
        return mNumFloors;
    }

    @Nullable
    public String getAreaM2() {
        return mAreaM2;
    }
}
