/*
 * Wraps a ScoreMap as an id-to-score list. Add, get, remove, contains, size and clear go straight
 * to the map, iteration yields the map's ids, and isEmpty tests for a size of zero.
 */
package com.dortaro.moca.reco.rules;

import java.util.Iterator;

public class BoostList implements Iterable<String> {
    private ScoreMap inner;

    public BoostList(ScoreMap inner) {
        this.inner = inner;
    }

    public boolean contains(String id) {
        return inner.contains(id);
    }

    public void add(String id, double score) {
        inner.add(id, score);
    }

    public int size() {
        return inner.size();
    }

    public boolean remove(String id) {
        return inner.remove(id);
    }

    public Double get(String id) {
        return inner.get(id);
    }

    @Override
    public Iterator<String> iterator() {
        return inner.iterator();
    }

    public void clear() {
        inner.clear();
    }

    public boolean isEmpty() {
        return inner.size() == 0;
    }
}
