/*
 * Counts views of each item in one collection, keeping a separate count of views that came from
 * recommendations. append reads the existing ViewItem from lazySet or creates one, increments its
 * counters and upserts it. It then stamps modifiedAt and reports RECO_VIEW or SEARCH_VIEW to the
 * tracker. loadOrEmpty restores only the two timestamps, and item records are read through lazySet
 * on each lookup.
 */
package com.dortaro.moca.core.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.core.Verb;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Set;

public class ViewHistory {

    private final EventTracker tracker;
    private final StorageManager storage;

    /**
     * These keys are snake_case, unlike PurchaseHistory's camelCase keys, so code that reads these
     * properties must use these exact strings.
     */
    private static final String MODIFIED_AT = "modified_at";
    private static final String CREATED_AT = "created_at";

    private final LazyCacheableCollection lazySet;
    private final String collectionId;
    private long modifiedAt;
    private long createdAt;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ViewHistory(@NonNull String collectionId, @NonNull MOCA.LibContext context) {
        this.collectionId = collectionId;
        this.storage = context.getStorageManager();
        tracker = context.getTracker();
        // Both timestamps start at construction time, so the getters work even if loadOrEmpty is
        // never called or fails.
        modifiedAt = createdAt = System.currentTimeMillis();

        lazySet = new LazyCacheableCollection(storage, collectionId);
    }

    /**
     * Missing keys default to now. On an exception the failure is logged and the timestamps set in
     * the constructor remain.
     */
    public void loadOrEmpty() {
        try {
            PropertyContainer container = storage.loadProperties(collectionId);
            createdAt = container.getLongProperty(CREATED_AT, System.currentTimeMillis());
            modifiedAt = container.getLongProperty(MODIFIED_AT, System.currentTimeMillis());
        } catch (Exception e) {
            MLog.e("Loading view history failed. Assuming empty.");
        }
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public int size() {
        return lazySet.size();
    }

    /**
     * Each call builds a new ViewItem from the stored container; changes to it are saved only
     * through append.
     */
    @Nullable
    public ViewItem getItem(@NonNull  String itemId) {
        PropertyContainer col = lazySet.getItem(itemId);
        return col != null
                ? new ViewItem(col)
                : null;
    }

    public Set<String> getItemIds() {
        return lazySet.getItemIds();
    }

    /**
     * Returns when the item was last viewed, or null if it was never viewed.
     */
    public Long getItemTimestamp(@NonNull String itemId) {
        ViewItem item = getItem(itemId);
        return item != null
                ? item.getLastAt()
                : null;
    }

    /**
     * Every call counts as one view, and recommended views also raise the recommendation counter.
     * For example, two search views and one recommended view give counter 3 and recommended 1.
     * category is only passed to the tracker and is not stored.
     */
    public void append(@NonNull String itemId, String category, boolean recommendation) {
        ViewItem existing = getItem(itemId);
        if (existing == null) {
            existing = new ViewItem(itemId);
        }
        existing.incCounter(recommendation);
        lazySet.upsert(itemId, existing.serialize());

        markUpdated();

        Verb verb = recommendation ? Verb.RECO_VIEW : Verb.SEARCH_VIEW;
        tracker.trackCustom(verb, category, itemId);
    }

    /**
     * Only modifiedAt is written; no code in this class stores created_at.
     */
    private void markUpdated() {
        modifiedAt = System.currentTimeMillis();
        storage.setPropertyAsync(collectionId, MODIFIED_AT, modifiedAt);
    }

    /**
     * View statistics of a single item.
     */
    public static class ViewItem {

        private static final String ITEM_ID       = "itemId";
        private static final String COUNTER       = "counter";
        private static final String RECO_COUNTER  = "recommended";
        private static final String FIRST_AT      = "firstAt";
        private static final String LAST_AT       = "lastAt";

        private  String itemId;
        private long counter;
        private long recommended;
        private long firstAt;
        private long lastAt;

        /**
         * Reads the same five keys that serialize writes.
         */
        protected ViewItem(@NonNull PropertyContainer persistedProperties) {
            itemId = persistedProperties.getStringProperty(ITEM_ID);
            counter = persistedProperties.getLongProperty(COUNTER);
            recommended = persistedProperties.getLongProperty(RECO_COUNTER);
            firstAt = persistedProperties.getLongProperty(FIRST_AT);
            lastAt = persistedProperties.getLongProperty(LAST_AT);
        }

        public PropertyContainer serialize() {
            PropertyContainer serialized = new PropertyContainer();
            serialized.setProperty(ITEM_ID, itemId);
            serialized.setProperty(COUNTER, counter);
            serialized.setProperty(RECO_COUNTER, recommended);
            serialized.setProperty(FIRST_AT, firstAt);
            serialized.setProperty(LAST_AT, lastAt);
            return serialized;
        }

        /**
         * Counters and lastAt start at zero. append always calls incCounter before saving, so a
         * stored item never keeps lastAt at 0.
         */
        protected ViewItem(@NonNull String itemId) {
            this.itemId = itemId;
            this.firstAt = System.currentTimeMillis();
        }

        public long getFirstAt() { return firstAt; }

        public long getLastAt() { return lastAt; }

        public long getCounter() { return counter; }

        public long getRecoCounter() { return recommended; }

        /**
         * The total counter rises on every view, so it always equals or exceeds the recommended
         * count.
         */
        public void incCounter(boolean recommendation) {
            counter += 1;
            if (recommendation) {
                recommended += 1;
            }
            lastAt = System.currentTimeMillis();
        }
    }
}
