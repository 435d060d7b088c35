/*
 * Holds an ordered list of recommended items together with the time it was last updated, and
 * converts it to and from JSON. forceAdd and reindex keep each item's index equal to its position.
 * Equality ignores the time, which lets a client tell new content apart from a refresh.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.Recommendation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object holding a list of the items recommended to be viewed by the current user.
 */
public class RecoList implements Iterable<RecoItem> {

    private ArrayList<RecoItem> items;
    /**
     * Both constructors set this to the creation time; parse replaces it with the stored value.
     */
    private long updatedAt;

    public RecoList() {
        this.items = new ArrayList<>();
        this.updatedAt = System.currentTimeMillis();
    }

    public RecoList(int initialSize) {
        this.items = new ArrayList<>(initialSize);
        this.updatedAt = System.currentTimeMillis();
    }

    /**
     * Returns the top N elements of this list at most
     */
    public List<Recommendation> asList(int topN) {
        // A negative topN makes the ArrayList constructor throw IllegalArgumentException.
        ArrayList<Recommendation> subList = new ArrayList<>(topN);
        // Returns min(topN, size) items. For example, 8 items with topN 5 yield items 0 to 4, and
        // topN 0 yields an empty list. The elements are the same RecoItem objects held by this
        // list.
        for (int i = 0; i < items.size(); i++) {
            if (i >= topN) {
                break;
            }
            subList.add(items.get(i));
        }
        return Collections.<Recommendation>unmodifiableList(subList);
    }

    public void setItems(List<RecoItem> items) {
        this.items.clear();
        // The items are copied without being renumbered, so they keep whatever indexes they
        // already had.
        this.items.addAll(items);
    }

    public List<RecoItem> getItems() {
        // Returns the internal list, so changes to it alter this RecoList.
        return items;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updateDate) {
        this.updatedAt = updateDate;
    }

    protected void forceAdd(RecoItem item) {
        int index = items.size();
        items.add(item);
        // The index equals the position, so the third item added gets 2.
        item.setIndex(index);
    }

    public static RecoList parse(JSONObject json) throws JSONException {
        JSONArray itemList = json.getJSONArray("items");
        final int size = itemList.length();
        RecoList output = new RecoList(size);
        for (int i = 0; i < size; i++) {
            JSONObject itemJSON = itemList.getJSONObject(i);
            output.forceAdd(RecoItem.parse(itemJSON));
        }
        // A missing updatedAt gives 0, which makes an update due at the next check.
        output.setUpdatedAt(json.optLong("updatedAt", 0));
        return output;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecoList recoList = (RecoList) o;

        // Only the items are compared; updatedAt is ignored.
        return items.equals(recoList.items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    public String toJsonString() throws JSONException {
        return toJSON().toString();
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("updatedAt", updatedAt);
        JSONArray allItems = new JSONArray();
        for (RecoItem item : items) {
            allItems.put(item.toJSON());
        }

        json.put("items", allItems);

        return json;
    }

    @Override
    public Iterator<RecoItem> iterator() {
        return items.iterator();
    }

    public void reindex() {
        int index = 0;
        for (RecoItem item : items) {
            item.setIndex(index);
            index++;
        }
    }

    public void sortAndReindex() {
        // Orders by descending score, best first, for example 0.9, 0.5, 0.2. The sort is stable,
        // so equal scores keep their order.
        Collections.sort(items, new Comparator<RecoItem>() {
            @Override
            public int compare(RecoItem lhs, RecoItem rhs) {
                double l = lhs.getScore();
                double r = rhs.getScore();
                if (l > r) {
                    return -1;
                } else if (l < r) {
                    return +1;
                } else {
                    return 0;
                }
            }
        });
        // After sorting, the indexes are renumbered from 0 so that they match the new order.
        reindex();
    }

    public int size() {
        return items.size();
    }
}
