/*
 * Holds a parsed recommendation reply: the optional user id, the reindexed item list and the
 * execution time in ms.
 */
package com.dortaro.moca.reco.core;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoResponse {

    private String userId;
    private RecoList items;
    private long execMs;

    public RecoList getItems() {
        return items;
    }

    public void setItems(RecoList items) {
        this.items = items;
    }

    public long getExecMs() {
        return execMs;
    }

    public void setExecMs(long execMs) {
        this.execMs = execMs;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A missing or JSON-null userId leaves the field null, while a missing execMs makes getLong
     * throw JSONException. Items are parsed from the same top-level object.
     */
    public static RecoResponse parse(JSONObject in) throws JSONException {
        RecoResponse model = new RecoResponse();
        if (in.has("userId") && !in.isNull("userId")) {
            model.setUserId(in.getString("userId"));
        }
        RecoList items = RecoList.parse(in);
        items.reindex();
        model.setItems(items);
        model.setExecMs(in.getLong("execMs"));
        return model;
    }
}
