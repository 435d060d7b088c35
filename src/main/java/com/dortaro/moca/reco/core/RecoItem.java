/*
 * Represents one recommended item with its id, optional name, score and position in its list, and
 * converts it to and from JSON so that lists can be stored and parsed.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.Item;
import com.dortaro.moca.reco.Recommendation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Individual recommended item object.
 */
public class RecoItem implements Recommendation, Item {

    private double score;
    private String itemId;
    private String name;
    /**
     * The item's position within its RecoList, set by forceAdd and reindex.
     */
    private int index;

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecoItem recoItem = (RecoItem) o;

        // Double.compare treats NaN as equal to itself but 0.0 and -0.0 as different.
        if (Double.compare(recoItem.score, score) != 0) return false;
        // The item id must be non-null before equals or hashCode is called. The name takes no part
        // in equality.
        if (!itemId.equals(recoItem.itemId)) return false;

        return index == recoItem.index;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = itemId.hashCode();
        temp = Double.doubleToLongBits(score);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + index;
        return result;
    }

    public static RecoItem parse(JSONObject json) throws JSONException {
        RecoItem item = new RecoItem();
        // getString and getDouble throw JSONException when the item id or the score is missing.
        item.setItemId(json.getString("itemId"));
        item.setScore(json.getDouble("score"));
        // A missing index defaults to 0.
        item.setIndex(json.optInt("index"));
        // A name that is absent or JSON null leaves the field null.
        if (json.has("name") && !json.isNull("name")) {
            item.setName(json.getString("name"));
        }
        return item;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("itemId", itemId);
        json.put("score", score);
        json.put("index", index);
        // The name is omitted when null, which parse reads back as null, so a round trip keeps the
        // same fields.
        if (name != null) {
            json.put("name", name);
        }
        return json;
    }

    @Override
    public RecoItem getItem() {
        return this;
    }

    @Override
    public Map<String, Object> getProperties() {
        // No extra properties are kept, so callers receive null rather than an empty map.
        return null;
    }
}
