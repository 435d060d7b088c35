/*
 * One cart entry: a CartItem, a mutable quantity and a last-change time, with a reference to its
 * parent Cart. Cart creates lines with the item constructor on add and with the container
 * constructor on load, and stores serialize() output under the item id. Price, currency and
 * category are all read from the item.
 */
package com.dortaro.moca.core.cart;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCACartLine;
import com.dortaro.moca.MOCAItem;
import com.dortaro.moca.core.PropertyContainer;

import java.util.Objects;

public class CartLine implements MOCACartLine {

  private final Cart cart; // Parent
  private final CartItem item;
  private int quantity; // Quantity is mutable
  private long modifiedAt;

  protected CartLine(@NonNull Cart cart, @NonNull MOCAItem item,
      @IntRange(from = 1, to = Integer.MAX_VALUE) int quantity) {
    this.cart = cart;
    // The line keeps its own CartItem built from the item's values at this moment.
    this.item = new CartItem(item);
    this.quantity = quantity;
    this.modifiedAt = System.currentTimeMillis();
  }

  protected CartLine(@NonNull Cart cart, @NonNull PropertyContainer container) {
    this.cart = cart;
    // Reads the nested map that serialize stores under "item".
    item = new CartItem(container.getContainerProperty("item"));
    quantity = container.getIntegerProperty("quantity");
    // Cart.loadOrEmpty compares this stored time to raise the cart's own modifiedAt.
    modifiedAt = container.getLongProperty("modifiedAt");
  }

  public PropertyContainer serialize() {
    item.serialize();
    PropertyContainer result = new PropertyContainer();
    // The item is stored as a plain value map nested under "item".
    result.setProperty("item", item.serialize().asValueMap());
    result.setProperty("quantity", quantity);
    result.setProperty("modifiedAt", modifiedAt);
    return result;
  }

  public int getQuantity() {
    return quantity;
  }

  public MOCAItem getItem() {
    return item;
  }

  @Override public double getTotalPrice() {
    // Example: a unit price of 2.5 with quantity 4 gives 10.0.
    return item.getUnitPrice() * quantity;
  }

  /**
   * No range check is done here; Cart.update sends quantities below 1 to remove before calling
   * this.
   */
  public void setQuantity(@IntRange(from = 1, to = Integer.MAX_VALUE) int quantity) {
    this.quantity = quantity;
    markUpdated();
  }

  public long getModifiedAt() {
    return modifiedAt;
  }

  void markUpdated() {
    modifiedAt = System.currentTimeMillis();
  }

  @Override public int hashCode() {
    // Uses only the item's hash; equal lines have equal items, so they share a hash.
    return item.hashCode();
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("CartLine{");
    // Prints the parent's txId instead of the parent itself, because Cart.toString prints each of
    // its lines.
    sb.append("cart=").append(cart.getTxId());
    sb.append(", item=").append(item);
    sb.append(", quantity=").append(quantity);
    sb.append(", modifiedAt=").append(modifiedAt);
    sb.append('}');
    return sb.toString();
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CartLine cartLine = (CartLine) o;
    // Quantity counts towards equality but modifiedAt does not.
    return quantity == cartLine.quantity &&
               Objects.equals(cart, cartLine.cart) &&
               Objects.equals(item, cartLine.item);
  }

  public @NonNull String getItemId() {
    return item.getItemId();
  }

  public double getUnitPrice() {
    return item.getUnitPrice();
  }

  public @NonNull String getCurrency() {
    return item.getCurrency();
  }

  public @Nullable String getCategory() {
    return item.getCategory();
  }
}
