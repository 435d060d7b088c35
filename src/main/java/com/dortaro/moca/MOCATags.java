/*
 * Declares a profile's tags as an iterable collection with add, remove, lookup by name, a count
 * and a getModifiedAt value.
 */
package com.dortaro.moca;

/**
 * The tags of a profile.
 */
public interface MOCATags extends Iterable<MOCATag> {

    void add(String name);

    void add(String name, String value);

    boolean remove(String name);

    boolean contains(String name);

    Double getValue(String name);

    int size();

    long getModifiedAt();
}
