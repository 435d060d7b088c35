/*
 * Collects the fields of a recommendation request through setters and writes them out as one JSON
 * text with toJsonString. Unset fields keep Java defaults: false for the flags and 0 for limit.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.RecoMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a recommendation request.
 */
public class RecoRequest {

    private String userId;
    private RecoMethod method;
    private String itemType;
    private boolean resolve;
    private int limit;
    private boolean timeFilter;
    private String locType;
    private String locValue;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMethod(RecoMethod method) {
        this.method = method;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setResolve(boolean resolve) {
        this.resolve = resolve;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTimeFilter(boolean timeFilter) {
        this.timeFilter = timeFilter;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public void setLocValue(String locValue) {
        this.locValue = locValue;
    }

    /**
     * {"userId", "method", "itemType", "resolve", "limit", "timeFilter"[, "locType", "locValue"]}
     */
    public String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            // Android's JSONObject.put removes the key for a null value, so a missing userId or
            // itemType is left out of the text rather than written as null.
            json.put("userId", userId);
            // The enum constant's name is sent, such as "TopTrends". A null method is omitted for
            // the same reason as userId.
            json.put("method", method != null ? method.name() : null);
            json.put("itemType", itemType);
            json.put("resolve", resolve);
            json.put("limit", limit);
            json.put("timeFilter", timeFilter);
            // The location pair is written only when locType is set; locValue is then left out if
            // it is null.
            if (locType != null) {
                json.put("locType", locType);
                json.put("locValue", locValue);
            }
            return json.toString();
        } catch (JSONException e) {
            // Wraps the checked JSONException from put in an unchecked exception, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
