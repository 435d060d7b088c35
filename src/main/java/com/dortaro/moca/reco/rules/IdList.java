package com.dortaro.moca.reco.rules;

/**
 * A set of item ids.
 */
public interface IdList extends Iterable<String> {

    boolean contains(String id);

    boolean add(String id);

    boolean remove(String id);

    int size();

    void clear();
}
