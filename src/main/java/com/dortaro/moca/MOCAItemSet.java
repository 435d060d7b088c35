package com.dortaro.moca;

import java.util.Collection;

/**
 * A set of item ids (wish list, favourites).
 */
public interface MOCAItemSet {

    boolean add(String itemId);

    boolean addAll(Collection<String> itemIds);

    boolean remove(String itemId);

    void clear();

    int size();

    Iterable<String> items();
}
