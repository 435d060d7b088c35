/*
 * Keeps a set of item ids that is loaded from the store under a key and written back under the
 * same key whenever it changes. Membership tests and iteration read the in-memory set, while add,
 * remove and clear also save it.
 */
package com.dortaro.moca.reco.core;

import com.dortaro.moca.reco.rules.IdList;

import java.util.Iterator;
import java.util.Set;

public class PersistentIdList implements IdList {

    private final RecoStore store;
    private final String key;
    private Set<String> itemIds;

    public PersistentIdList(RecoStore store, String key) {
        this.store = store;
        this.key = key;
        itemIds = store.getStringSet(this.key);
    }

    @Override
    public boolean contains(String itemId) {
        return itemIds.contains(itemId);
    }

    @Override
    public boolean add(String itemId) {
        // A duplicate id leaves the set unchanged, returns false and skips the write.
        boolean modified = itemIds.add(itemId);
        if (modified) {
            store.setStringSet(key, itemIds);
        }
        return modified;
    }

    @Override
    public int size() {
        return itemIds.size();
    }

    @Override
    public boolean remove(String itemId) {
        // An id that is absent returns false, and nothing is written.
        boolean modified = itemIds.remove(itemId);
        if (modified) {
            store.setStringSet(key, itemIds);
        }
        return modified;
    }

    @Override
    public Iterator<String> iterator() {
        return itemIds.iterator();
    }

    @Override
    public void clear() {
        // The empty set is saved even if it was already empty.
        itemIds.clear();
        store.setStringSet(key, itemIds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersistentIdList that = (PersistentIdList) o;

        // Only the id sets are compared; the store and the key play no part.
        return !(itemIds != null ? !itemIds.equals(that.itemIds) : that.itemIds != null);

    }

    @Override
    public int hashCode() {
        return itemIds != null ? itemIds.hashCode() : 0;
    }
}
