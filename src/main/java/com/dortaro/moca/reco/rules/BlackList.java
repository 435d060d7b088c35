/*
 * Wraps another IdList and forwards every call to it unchanged, so membership, size, iteration and
 * changes come straight from the wrapped list; isEmpty tests for a size of zero.
 */
package com.dortaro.moca.reco.rules;

import java.util.Iterator;

public class BlackList implements IdList {

    private IdList inner;

    public BlackList(IdList inner) {
        this.inner = inner;
    }

    @Override
    public boolean contains(String id) {
        return inner.contains(id);
    }

    @Override
    public boolean add(String id) {
        return inner.add(id);
    }

    @Override
    public int size() {
        return inner.size();
    }

    @Override
    public boolean remove(String id) {
        return inner.remove(id);
    }

    @Override
    public Iterator<String> iterator() {
        return inner.iterator();
    }

    @Override
    public void clear() {
        inner.clear();
    }

    public boolean isEmpty() {
        return inner.size() == 0;
    }
}
