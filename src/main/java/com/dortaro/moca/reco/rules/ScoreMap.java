package com.dortaro.moca.reco.rules;

/**
 * Item ids with a score each.
 */
public interface ScoreMap extends Iterable<String> {

    boolean contains(String itemId);

    void add(String itemId, double score);

    Double get(String itemId);

    boolean remove(String itemId);

    int size();

    void clear();
}
