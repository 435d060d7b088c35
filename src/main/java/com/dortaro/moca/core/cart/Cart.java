/*
 * Keeps a shopping cart in memory as a map from item id to line, writes changes to storage with
 * asynchronous calls, and reports most changes as tracked events tagged with the current
 * transaction id. loadOrEmpty rebuilds the map and the transaction id from storage, and falls back
 * to an empty map if any exception is thrown. add, update and remove change lines, persist them,
 * refresh modifiedAt and emit add or remove events. clear and completeCheckout delete the stored
 * collection, empty the map and then switch to a fresh transaction id, so later events belong to a
 * new transaction. Checkout events are sent once per currency present in the cart.
 */
package com.dortaro.moca.core.cart;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACart;
import com.dortaro.moca.MOCACartLine;
import com.dortaro.moca.MOCAItem;
import com.dortaro.moca.core.Dimension;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.core.Verb;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.UUIDs;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

//TODO: Consider thread safety here.
// Maybe pessimistic block on every Cart access. Optimistic might result in a lot of trouble...

// cartItems is the source of truth synced against the storage.
public class Cart implements MOCACart {
  private final MOCA.LibContext context;
  private final String cartId;
  /**
   * Keyed by item id, so an item has at most one line; add merges quantities into an existing line
   * instead of creating a duplicate.
   */
  private final Map<String, CartLine> cartItems = new HashMap<>();
  private final StorageManager storage;
  private final EventTracker tracker;

  /**
   * Tags every tracked cart event; updateTx replaces it, and loadOrEmpty overwrites it with the
   * stored value when there is one.
   */
  private String txId;
  /**
   * Latest change time in milliseconds; loadOrEmpty raises it to the newest stored line's time
   * when that is later than construction time.
   */
  private long modifiedAt;

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public Cart(String cartId, MOCA.LibContext context) {
    this.context = context;
    this.cartId = cartId;
    this.storage = context.getStorageManager();
    this.tracker = context.getTracker();

    this.modifiedAt = System.currentTimeMillis(); // set on creation
    // Gives the cart a transaction id before anything is loaded; it is not persisted here.
    this.txId = UUIDs.newUUIDAsStringBase64();
  }

  /**
   * Clearing first means a repeated call replaces the map rather than merging into it. If loading
   * fails partway, the lines are dropped but txId and any raised modifiedAt keep their values.
   */
  public void loadOrEmpty() {
    try {
      // Load items
      cartItems.clear();
      Map<String, PropertyContainer> items = storage.loadCollection(cartId);

      if (items != null) {
        for (PropertyContainer propertyContainer : items.values()) {
          CartLine cartLine = new CartLine(this, propertyContainer);
          cartItems.put(cartLine.getItemId(), cartLine);

          if (cartLine.getModifiedAt() > modifiedAt) {
            modifiedAt = cartLine.getModifiedAt();
          }
        }
      }
      // Load tx
      PropertyContainer cartStorage = storage.loadProperties(cartId);
      // The current txId is the default, so when storage has no stored id the generated one is
      // kept.
      txId = cartStorage.getStringProperty(Dimension.TX_ID.name(), txId);
    } catch (Exception e) {
      MLog.e("Loading user cart failed. Restoring to empty.");
      cartItems.clear();
    }
  }

  @Override
  public void clear() {
    // An already empty cart skips the storage delete, the transaction switch and the CLEAR_CART
    // event.
    if (cartItems.isEmpty()) {
      return; // Nothing to clear.
    }
    persistClear();
    cartItems.clear();
    // Because this runs before tracking, the CLEAR_CART event carries the new transaction id
    // rather than the one the cleared lines belonged to.
    updateTx();

    markUpdated();

    //TODO: Do I need to send clear cart events?
    tracker.custom(Verb.CLEAR_CART)
        .addProperty(Dimension.TX_ID, txId)
        .track();
  }

  @Override
  public boolean update(String itemId, int quantity) {
    CartLine itemLine = cartItems.get(itemId);

    if (itemLine == null) {
      return false;
    }
    if (quantity < 1) {
      remove(itemId);
      return true;
    }

    MOCAItem item = itemLine.getItem();

    // Check how update will influence the cart.
    int deltaQuant = quantity - itemLine.getQuantity();
    if (deltaQuant == 0) {
      return true;
    }
    if (deltaQuant > 0) {
      // add persists the line and tracks ADD_TO_CART itself; persistLine after this branch then
      // upserts the same line once more.
      add(item, deltaQuant); // Delegate to add cart.
    } else {
      itemLine.setQuantity(quantity);
      markUpdated();
      // VALUE is the negative delta, e.g. -3 when going from 5 to 2, while remove reports the full
      // positive quantity.
      EventTracker.CustomTrackBuilder builder = tracker.custom(Verb.REMOVE_FROM_CART)
          .addProperty(Dimension.ITEM, item.getItemId())
          .addProperty(Dimension.VALUE, deltaQuant)
          .addProperty(Dimension.VALUE_2, itemLine.getUnitPrice())
          .addProperty(Dimension.CURRENCY, itemLine.getCurrency())
          .addProperty(Dimension.TX_ID, txId);

      if (itemLine.getCategory() != null) {
        builder.addProperty(Dimension.CATEGORY, itemLine.getCategory());
      }
      builder.track();
    }
    persistLine(itemLine);

    return true;
  }

  public @Nullable MOCACartLine getLine(@NonNull String itemId) {
    // Returns the live line object held in the map, or null when the id is absent.
    return cartItems.get(itemId);
  }

  @Override
  public void add(@NonNull MOCAItem item, @IntRange(from = 1, to = Integer.MAX_VALUE) int quantity) {
    // Adding to an existing line sums quantities. Example: adding 2 to a line of 3 leaves 5, but
    // the event's VALUE is 2, the amount added, not the new total.
    CartLine itemLine = cartItems.get(item.getItemId());

    if (itemLine != null) {
      itemLine.setQuantity(itemLine.getQuantity() + quantity);
    } else {
      itemLine = new CartLine(this, item, quantity);
      cartItems.put(item.getItemId(), itemLine);
    }
    persistLine(itemLine);
    markUpdated();

    EventTracker.CustomTrackBuilder builder = tracker.custom(Verb.ADD_TO_CART)
        .addProperty(Dimension.ITEM, itemLine.getItemId())
        .addProperty(Dimension.VALUE, quantity)
        .addProperty(Dimension.VALUE_2, itemLine.getUnitPrice())
        .addProperty(Dimension.CURRENCY, itemLine.getCurrency())
        .addProperty(Dimension.TX_ID, txId);

    if (itemLine.getCategory() != null) {
      builder.addProperty(Dimension.CATEGORY, itemLine.getCategory());
    }
    builder.track();
  }

  @Override
  public boolean remove(@NonNull String itemId) {
    CartLine cartLine = cartItems.get(itemId);

    if (cartLine == null) {
      return false;
    }
    // The line's own id equals itemId here, because the map is keyed by item id.
    cartItems.remove(cartLine.getItemId());
    removeLine(cartLine);

    markUpdated();

    // Reports the line's whole quantity, because the line is gone entirely.
    EventTracker.CustomTrackBuilder builder = tracker.custom(Verb.REMOVE_FROM_CART)
        .addProperty(Dimension.ITEM, cartLine.getItemId())
        .addProperty(Dimension.VALUE, cartLine.getQuantity())
        .addProperty(Dimension.VALUE_2, cartLine.getUnitPrice())
        .addProperty(Dimension.CURRENCY, cartLine.getCurrency())
        .addProperty(Dimension.TX_ID, txId);

    if (cartLine.getCategory() != null) {
      builder.addProperty(Dimension.CATEGORY, cartLine.getCategory());
    }
    builder.track();

    return true;
  }

  public boolean remove(MOCAItem item) {
    return remove(item.getItemId());
  }

  @Override
  public @NonNull Collection<MOCACartLine> lines() {
    // A new list, so changing it does not change the cart, though the line objects inside are the
    // cart's own.
    List<MOCACartLine> result = new ArrayList<>(cartItems.size());
    result.addAll(cartItems.values());
    return result;
  }

  public Set<String> getItemIds() {
    return new HashSet<>(cartItems.keySet());
  }

  public long getModifiedAt() {
    return modifiedAt;
  }

  /**
   * Carts are equal when their id and all their lines match; hashCode uses only cartId, which
   * equal carts share.
   */
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Cart cart = (Cart) o;
    return Objects.equals(cartId, cart.cartId) &&
               Objects.equals(cartItems, cart.cartItems);
  }

  @Override public int hashCode() {
    return Objects.hash(cartId);
  }

  @Override public double getTotalPrice(@NonNull String currency) {
    double result = 0;

    for (CartLine line: cartItems.values()) {
      // Currency is matched case-insensitively and other currencies are ignored. Example: lines of
      // 2×1.5 EUR and 1×4 USD give getTotalPrice("eur") = 3.0; an empty cart gives 0.
      if (line.getCurrency().equalsIgnoreCase(currency)) {
        result += line.getTotalPrice();
      }
    }
    return result;
  }

  @Override public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("Cart {\n");
    for (MOCACartLine line : cartItems.values()) {
      stringBuffer.append(line.toString());
      stringBuffer.append("\n");
    }
    stringBuffer.append("}\n");
    return stringBuffer.toString();
  }

  @Override public int size() {
    return cartItems.size();
  }

  @Override
  public boolean beginCheckout() {
    // Returns false for an empty cart. Otherwise it sends events and refreshes modifiedAt, but
    // leaves the lines and the transaction unchanged.
    if (cartItems.isEmpty()) {
      return false;
    }

    Map<String, Integer> itemCountByCurrency = getItemCountByCurrency();
    for (Map.Entry<String, Integer> entry: itemCountByCurrency.entrySet()) {
      int val = entry.getValue();
      String currency = entry.getKey();

      tracker.custom(Verb.START_CHECKOUT)
          .addProperty(Dimension.VALUE, val)
          .addProperty(Dimension.VALUE_2, getTotalPrice(currency))
          .addProperty(Dimension.CURRENCY, currency)
          .addProperty(Dimension.TX_ID, txId)
          .track();
    }
    markUpdated();
    return true;
  }

  @Override public boolean completeCheckout() {
    // Every line goes into the purchase history, and the events are sent with the old txId before
    // the cart is emptied, since their totals read cartItems.
    if (cartItems.isEmpty()) {
      return false;
    }
    PurchaseHistory history = context.getProfile().getPurchaseHistory();
    for (CartLine cartLine : cartItems.values()) {
      history.append(cartLine);
    }

    Map<String, Integer> itemCountByCurrency = getItemCountByCurrency();
    for (Map.Entry<String, Integer> entry: itemCountByCurrency.entrySet()) {
      int val = entry.getValue();
      String currency = entry.getKey();

      tracker.custom(Verb.COMPLETE_CHECKOUT)
          .addProperty(Dimension.VALUE, val)
          .addProperty(Dimension.VALUE_2, getTotalPrice(currency))
          .addProperty(Dimension.CURRENCY, currency)
          .addProperty(Dimension.TX_ID, txId)
          .track();
    }
    persistClear();
    cartItems.clear();
    // Only after clearing does the cart move to a new transaction, which later events will carry.
    updateTx();
    markUpdated();

    return true;
  }

  // Helpers

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public String getTxId() {
    return txId;
  }

  private void updateTx() {
    // The new id is written asynchronously under cartId's properties, where loadOrEmpty reads it
    // back.
    txId = UUIDs.newUUIDAsStringBase64();
    PropertyContainer newTx = new PropertyContainer();
    newTx.setProperty(Dimension.TX_ID, txId);
    storage.setPropertiesAsync(cartId, newTx);
  }

  private void markUpdated() {
    // Updates only the cart's time; each CartLine keeps its own modifiedAt.
    this.modifiedAt = System.currentTimeMillis();
  }

  private void removeLine(final CartLine cartLine) {
    // Storage writes are asynchronous; the in-memory map is already updated whether or not the
    // write finishes.
    storage.removeCollectionObjectAsync(cartId, cartLine.getItemId());
  }

  private void persistClear() {
    storage.removeCollectionAsync(cartId);
  }

  private void persistLine(final CartLine cartLine) {
    storage.upsertCollectionObjectAsync(cartId, cartLine.getItemId(), cartLine.serialize());
  }

  private Map<String, Integer> getItemCountByCurrency() {
    // Counts lines, not quantities. Example: two EUR lines with quantities 3 and 1 plus one USD
    // line give EUR→2 and USD→1, which become the checkout events' VALUE.
    Map<String, Integer> result = new HashMap<>();

    for (CartLine cartLine : cartItems.values()) {
      Integer val = result.get(cartLine.getCurrency());
      val = (val == null) ? 1 : val + 1;
      result.put(cartLine.getCurrency(), val);
    }
    return result;
  }
}
