/*
 * Keeps per-item purchase totals and per-currency lifetime value for one collection id in storage.
 * append upper-cases the currency and merges the purchase into an existing PurchaseItem read from
 * lazySet, or creates a new one, then upserts it. It then adds value*quantity to the in-memory
 * currency total, writes that total as its own object in a separate "CLTV-" collection, stamps
 * modifiedAt and reports a purchase event to the tracker. Call loadOrEmpty before append, because
 * persistCLTV stores the in-memory sum rather than the delta.
 */
package com.dortaro.moca.core.history;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACartLine;
import com.dortaro.moca.MOCAItem;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.core.Verb;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PurchaseHistory {

    private static final String MODIFIED_AT = "modifiedAt";
    private static final String CREATED_AT = "createdAt";

    private final EventTracker tracker;
    private final StorageManager storage;

    private final String collectionId;
    private long modifiedAt;
    private long createdAt;

    /**
     * Per-item purchase records keyed by item id; every item lookup and write goes through this
     * object rather than through storage directly.
     */
    private final LazyCacheableCollection lazySet;

    /// Currency -> Total value map
    private Map<String, Double> lifeTimeValueCurrencyMap = new HashMap<>();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PurchaseHistory(@NonNull String collectionId, @NonNull MOCA.LibContext context) {
        this.collectionId = collectionId;
        this.storage = context.getStorageManager();
        tracker = context.getTracker();
        // Both timestamps start at construction time, so the getters return a usable value even if
        // loadOrEmpty is never called or fails.
        modifiedAt = createdAt = System.currentTimeMillis();

        lazySet = new LazyCacheableCollection(storage, collectionId);
    }

    /**
     * Restores the timestamps, using now for any key that is absent, then the currency totals. Any
     * exception is logged and swallowed, so fields set before the failure keep their new values
     * and the CLTV map may be only partly filled.
     */
    public void loadOrEmpty() {
        try {
            PropertyContainer container = storage.loadProperties(collectionId);
            createdAt = container.getLongProperty(CREATED_AT, System.currentTimeMillis());
            modifiedAt = container.getLongProperty(MODIFIED_AT, System.currentTimeMillis());

            this.loadCLTVs();

        } catch (Exception e) {
            MLog.e("Loading view history failed. Assuming empty.");
        }
    }

    /**
     * Each object in the CLTV collection is keyed by currency code and holds one property with
     * that same name, matching what persistCLTV writes. A null collection means nothing has been
     * stored yet. Entries are put into the existing map without clearing it.
     */
    private void loadCLTVs() throws IOException {
        // Load CLTVs from storage

        Map<String, PropertyContainer> domain = this.storage.loadCollection(this.getCltvKey());
        if (domain == null) {
            return;
        }

        for (String currency: domain.keySet()) {
            PropertyContainer property = domain.get(currency);
            this.lifeTimeValueCurrencyMap.put(currency, property.getDoubleProperty(currency));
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
     * A null currency falls back to the default locale's currency. Upper-casing with Locale.ROOT
     * makes "eur" match the stored "EUR" key regardless of device locale. A currency with no
     * purchases yields 0.0.
     */
    public double getValue(String currency) {

        if (currency == null) {
            currency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        }

        currency = currency.toUpperCase(Locale.ROOT); //sanitize currency codes

        Double cltv = this.lifeTimeValueCurrencyMap.get(currency);
        if (cltv == null) {
            return 0.0;
        } else {
            return cltv;
        }
    }

    /**
     * Builds a new PurchaseItem from the stored container on each call, so changes to the returned
     * object are not saved unless it is upserted again.
     */
    @Nullable
    public PurchaseItem getPurchaseItem(@NonNull String itemId) {
        PropertyContainer col = lazySet.getItem(itemId);
        return col != null
                ? new PurchaseItem(col)
                : null;
    }

    public Set<String> getItemIds() {
        return lazySet.getItemIds();
    }

    /**
     * Returns the item's lastAt, or null when the id has never been purchased.
     */
    public Long getLastPurchaseTimestamp(String purchaseId) {
        PurchaseItem item = getPurchaseItem(purchaseId);
        return item != null
                ? item.getLastAt()
                : null;
    }

    public void append(@NonNull MOCACartLine cartLine) {
        append(cartLine.getItem(), cartLine.getQuantity());
    }

    /**
     * Both overloads funnel into the five-argument append, passing the unit price and the quantity
     * separately.
     */
    public void append(@NonNull MOCAItem item, int quantity) {
        append(item.getItemId(), item.getCategory(),
                item.getUnitPrice(), item.getCurrency(), quantity);
    }

    /**
     * value is a unit price. For example, appending 2 at 9.5 EUR and then 1 at 10 gives the item
     * totalQuantity 3 and totalValue 29.0. The EUR lifetime total grows by 19.0 and then by 10.0.
     */
    public void append(@NonNull String itemId, @Nullable String category,
                       double value, @NonNull String currency, int quantity) {

        // Normalising here keeps the item record, the CLTV key and the tracked event on the same
        // code. A null currency throws NullPointerException before anything is stored.
        currency = currency.toUpperCase(Locale.ROOT);

        PurchaseItem existing = getPurchaseItem(itemId);
        if (existing == null) {
            existing = new PurchaseItem(itemId, value, currency, quantity);
        } else {
            existing.append(quantity, value);
        }

        lazySet.upsert(itemId, existing.serialize());
        persistCLTV(currency, value*quantity);

        markUpdated();
        // The tracker receives the unit value and the quantity, not the line total.
        tracker.trackCustom(Verb.PURCHASE, category, itemId, quantity, value, currency);
    }

    /**
     * Adds delta to the in-memory total and stores the whole new total, not the delta. For
     * example, EUR at 20.0 plus 9.5 stores 29.5 under key "EUR".
     */
    private void persistCLTV(@NonNull String currency, double delta) {
        currency = currency.toUpperCase(Locale.ROOT);

        Double cltv = this.lifeTimeValueCurrencyMap.get(currency);
        if (cltv != null) {
            delta += cltv;
        }
        this.lifeTimeValueCurrencyMap.put(currency, delta);

        PropertyContainer property = new PropertyContainer();
        property.setProperty(currency, delta);

        // Store CLTV.
        // Per currency as an individual collection object
        this.storage.upsertCollectionObjectAsync(this.getCltvKey(), currency, property);
    }

    /**
     * Only modifiedAt is written here; no code in this class stores createdAt.
     */
    private void markUpdated() {
        modifiedAt = System.currentTimeMillis();
        storage.setPropertyAsync(collectionId, MODIFIED_AT, modifiedAt);
    }

    /**
     * Lifetime totals live in their own collection whose id is derived from this one, so they
     * never mix with the item records.
     */
    public String getCltvKey() {
        return "CLTV-" + this.collectionId;
    }


    /**
     * Value of each cart line item.
     */
    public static class PurchaseItem {

        private static final String ITEM_ID = "itemId";

        private static final String CURRENCY = "currency";

        private static final String TOTAL_QUANTITY = "totalQuantity";

        private static final String TOTAL_VALUE = "totalValue";

        private static final String FIRST_AT   = "firstAt";

        private static final String LAST_AT    = "lastAt";

        private final String itemId;

        private final String currency;

        private long totalQuantity;

        private double totalValue;

        private final long firstAt;

        private long lastAt;

        /**
         * Reads the same six keys that serialize writes, so the two must stay in sync.
         */
        protected PurchaseItem(@NonNull PropertyContainer container) {
            itemId = container.getStringProperty(ITEM_ID);
            currency = container.getStringProperty(CURRENCY);
            totalQuantity = container.getLongProperty(TOTAL_QUANTITY);
            totalValue = container.getDoubleProperty(TOTAL_VALUE);
            firstAt = container.getLongProperty(FIRST_AT);
            lastAt = container.getLongProperty(LAST_AT);
        }

        public PropertyContainer serialize() {
            PropertyContainer serialized = new PropertyContainer();
            serialized.setProperty(ITEM_ID, itemId);
            serialized.setProperty(CURRENCY, currency);
            serialized.setProperty(TOTAL_QUANTITY, totalQuantity);
            serialized.setProperty(TOTAL_VALUE, totalValue);
            serialized.setProperty(FIRST_AT, firstAt);
            serialized.setProperty(LAST_AT, lastAt);
            return serialized;
        }

        /**
         * A new item starts with the total of this first line. For example, 3 units at 2.5 give
         * totalValue 7.5, and firstAt and lastAt are set to the same instant.
         */
        protected PurchaseItem(@NonNull String itemId, double value,
                               @NonNull String currency, int quantity) {
            this.itemId = itemId;
            this.currency = currency;
            totalQuantity = quantity;
            totalValue = quantity * value;
            firstAt = this.lastAt = System.currentTimeMillis();
        }

        public long getFirstAt() { return firstAt; }

        public long getLastAt() { return lastAt; }

        public long getTotalQuantity() { return totalQuantity; }

        public double getTotalValue() { return totalValue; }

        /**
         * Accumulates quantity and value and refreshes lastAt, while firstAt stays fixed. The
         * item's currency is not consulted.
         */
        public void append(int quantity, double value) {
            totalQuantity += quantity;
            totalValue += quantity * value;
            this.lastAt = System.currentTimeMillis();
        }
    }
}
