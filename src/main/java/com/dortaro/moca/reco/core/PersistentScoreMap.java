/*
 * Maps item ids to score factors, loaded from the store under a key and saved back after each
 * change. Lookups read the in-memory map, and get returns null for an id that has no entry.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.rules.ScoreMap;

import java.util.Iterator;
import java.util.Map;

public class PersistentScoreMap implements ScoreMap {

    private final RecoStore store;
    private final String key;
    private Map<String, Double> map;

    public PersistentScoreMap(RecoStore store, String key) {
        this.store = store;
        this.key = key;
        map = store.getScoreMap(this.key);
    }

    @Override
    public boolean contains(String itemId) {
        // A null id is reported as absent before the map is consulted.
        if (itemId == null) {
            return false;
        }
        return map.containsKey(itemId);
    }

    @Override
    public void add(String itemId, double score) {
        // An existing score for the id is overwritten, and the whole map is saved each time.
        map.put(itemId, score);
        store.setScoreMap(key, map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean remove(String itemId) {
        // Returns true only when the id had an entry, but the map is saved in either case.
        boolean modified = map.remove(itemId) != null;
        store.setScoreMap(key, map);
        return modified;
    }

    @Override
    public Double get(String itemId) {
        return map.get(itemId);
    }

    @Override
    public Iterator<String> iterator() {
        // Iterates over the item ids, not over the scores.
        return map.keySet().iterator();
    }

    @Override
    public void clear() {
        map.clear();
        store.setScoreMap(key, map);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersistentScoreMap that = (PersistentScoreMap) o;

        // Only the maps are compared; the store and the key are ignored.
        return !(map != null ? !map.equals(that.map) : that.map != null);

    }

    @Override
    public int hashCode() {
        return map != null ? map.hashCode() : 0;
    }
}
