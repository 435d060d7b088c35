/*
 * Declares cart edits keyed by item id, a view of its lines, a two-step checkout (begin, then
 * complete) and a total price computed for a given currency.
 */
package com.dortaro.moca;

import java.util.Collection;

/**
 * The shopping cart of a profile.
 */
public interface MOCACart {

    void add(MOCAItem item, int quantity);

    boolean update(String itemId, int quantity);

    boolean remove(String itemId);

    void clear();

    Collection<MOCACartLine> lines();

    boolean beginCheckout();

    boolean completeCheckout();

    int size();

    double getTotalPrice(String currency);
}
