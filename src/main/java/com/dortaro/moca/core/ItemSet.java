/*
 * Keeps a wish list or favourites list as an in-memory set of item IDs, mirrored to a storage
 * collection named by collectionId. Each change updates the set, queues the matching asynchronous
 * storage write, stamps modifiedAt through markUpdated and tracks a verb chosen from the list
 * type. loadOrEmpty replaces the in-memory items from storage and restores the timestamp. Items
 * carry no data beyond their IDs.
 */
package com.dortaro.moca.core;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAItemSet;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ItemSet implements MOCAItemSet {

    /**
     * Starts empty with modifiedAt set to now; loadOrEmpty pulls in the stored items.
     */
    protected ItemSet(ListType listType, String collectionId, MOCA.LibContext ctx) {
        this.listType = listType;
        this.collectionId = collectionId;
        this.items = new HashSet<>();
        this.storage = ctx.getStorageManager();
        this.tracker = ctx.getTracker();
        this.modifiedAt = System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Equality includes the item contents, while hashCode uses only the type and collection
        // ID, so equal sets always hash alike even as their items change.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ItemSet item = (ItemSet) o;
        if (this.listType != item.listType) return false;
        if (!Objects.equals(this.collectionId, item.collectionId)) return false;
        if (!Objects.equals(this.items, item.items)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.listType, this.collectionId);
    }

    private final ListType listType;
    private final String collectionId;
    private final Set<String> items;
    private final StorageManager storage;
    private final EventTracker tracker;
    private long modifiedAt;
    private static final String MODIFIED_AT = "modified_at";
    /**
     * A shared empty value is stored for each item, since only the item IDs matter.
     */
    private static final PropertyContainer EMPTY = new PropertyContainer();

    enum ListType {
        WishList,
        FavList
    }

    public ListType getType() {
        return this.listType;
    }

    /**
     * The timestamp is stored as a property of the same collection so that loadOrEmpty can restore
     * it.
     */
    private void markUpdated() {
        this.modifiedAt = System.currentTimeMillis();
        this.storage.setPropertyAsync(this.collectionId, MODIFIED_AT, modifiedAt);
    }

    @Override
    public void clear() {

        // Clearing an empty list writes nothing and tracks no event.
        if (this.items.isEmpty()) {
            return;
        }

        this.persistClear();
        this.items.clear();
        this.markUpdated();

        Verb verb = this.listType == ListType.WishList ? Verb.CLEAR_WISHLIST : Verb.CLEAR_FAVLIST;
        this.tracker.trackCustom(verb);
    }

    public void loadOrEmpty() {
        try {
            Map<String, PropertyContainer> result = storage.loadCollection(this.collectionId);

            // A null result leaves the current items untouched; modifiedAt falls back to now when
            // the stored property is missing.
            if (result != null) {
                this.items.clear();
                this.items.addAll(result.keySet());
            }

            PropertyContainer properties = storage.loadProperties(collectionId);
            this.modifiedAt = properties.getLongProperty(MODIFIED_AT, System.currentTimeMillis());
        }
        catch (Exception ex) {
            // Any load error leaves the list empty rather than partly filled.
            MLog.e("Loading " + this.getType() + " failed. Restoring to empty.");
            this.items.clear();
        }
    }

    @Override
    public boolean add(@NonNull String itemId) {

        // An ID that is already present returns false with no write and no event.
        if (this.items.contains(itemId)) {
            return false;
        }

        this.items.add(itemId);
        this.persistItem(itemId);

        this.markUpdated();
        Verb verb = this.listType == ListType.WishList ? Verb.ADD_TO_WISHLIST : Verb.ADD_TO_FAVLIST;
        this.tracker.trackCustom(verb, itemId);
        return true;
    }

    @Override
    public boolean addAll(@NonNull Collection<String> itemIds) {

        // Returns false only when every ID is already present, which includes an empty input.
        if (this.items.containsAll(itemIds)) {
            return false;
        }

        List<String> original = new LinkedList<>();

        // Only new IDs are kept, e.g. with {a} and input [a, b] only b is persisted and tracked,
        // and the call returns true.
        for (String itemId : itemIds) {
            if (this.items.contains(itemId) == false) {
                original.add(itemId);
            }
        }

        this.persistItems(original);
        this.items.addAll(original);
        this.markUpdated();

        Verb verb = this.listType == ListType.WishList ? Verb.ADD_TO_WISHLIST : Verb.ADD_TO_FAVLIST;

        for (String itemId : original) {
            this.tracker.trackCustom(verb, itemId);
        }
        return true;
    }

    @Override
    public boolean remove(@NonNull String itemId) {

        // A missing ID returns false without touching storage.
        if (this.items.contains(itemId)) {
            this.removeItem(itemId);
            this.items.remove(itemId);
            this.markUpdated();

            Verb verb = this.listType == ListType.WishList ? Verb.REMOVE_FROM_WISHLIST : Verb.REMOVE_FROM_FAVLIST;
            this.tracker.trackCustom(verb, itemId);
            return true;
        }

        return false;
    }

    @Override
    public Iterable<String> items() {
        // Returns the live internal set, as asSet does; changing it bypasses storage and event
        // tracking.
        return this.items;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(this.listType);
        sb.append(" ");
        sb.append("{ collectionId: ");
        sb.append(this.collectionId);
        sb.append("; items: ");

        // A separator goes before every item except the first, e.g. "WishList { collectionId: w;
        // items: a, b }".
        int i = 0;

        for (String item : this.items) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(item);
            i++;
        }

        sb.append(" }");

        return sb.toString();
    }

    public Set<String> asSet() {
        return this.items;
    }

    public long getModifiedAt() {
        return this.modifiedAt;
    }

    private void removeItem(String item) {
        this.storage.removeCollectionObjectAsync(this.collectionId, item);
    }

    private void persistClear() {
        this.storage.removeCollectionAsync(this.collectionId);
    }

    private void persistItem(String item) {
        this.storage.upsertCollectionObjectAsync(this.collectionId, item, EMPTY);
    }

    private void persistItems(Collection<String> items) {

        // All new items go into one map so that storage receives them in a single batch call.
        Map<String, PropertyContainer> map = new HashMap<>(items.size());
        for (String item : items) {
            map.put(item, EMPTY);
        }

        this.storage.upsertCollectionObjectsAsync(this.collectionId, map);
    }
}
