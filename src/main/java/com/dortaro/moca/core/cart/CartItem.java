/*
 * Immutable MOCAItem value holding an id, an optional category, a unit price and a currency. It is
 * built from another MOCAItem, from a stored PropertyContainer, or through create, which
 * upper-cases the currency. serialize writes the same four keys the container constructor reads,
 * so a stored item can be read back into an equal one.
 */
package com.dortaro.moca.core.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCAItem;
import com.dortaro.moca.core.PropertyContainer;

import java.util.Locale;
import java.util.Objects;

public class CartItem implements MOCAItem {

  private final String itemId;
  private final String category;
  private final double unitPrice;
  private final String currency;

  /**
   * Reached only through create, which normalizes the currency first.
   */
  private CartItem(
      @NonNull String itemId, @Nullable String category, double unitPrice, String currency) {
    this.itemId = itemId;
    this.category = category;
    this.unitPrice = unitPrice;
    this.currency = currency;
  }

  /**
   * Copies field values as given; unlike create, it does not upper-case the currency.
   */
  protected CartItem(@NonNull MOCAItem item) {
    itemId = item.getItemId();
    category = item.getCategory();
    unitPrice = item.getUnitPrice();
    currency = item.getCurrency();
  }

  protected CartItem(@NonNull PropertyContainer container) {
    // These keys must stay in step with serialize, or stored carts will not load back.
    itemId = container.getStringProperty("itemId");
    category = container.getStringProperty("category");
    unitPrice = container.getDoubleProperty("unitPrice");
    currency = container.getStringProperty("currency");
  }

  public PropertyContainer serialize() {
    PropertyContainer result = new PropertyContainer();
    result.setProperty("itemId", itemId);
    result.setProperty("category", category);
    result.setProperty("unitPrice", unitPrice);
    result.setProperty("currency", currency);
    return result;
  }

  @Override public String getItemId() {
    return itemId;
  }

  @Override public double getUnitPrice() {
    return unitPrice;
  }

  @Override public @NonNull String getCurrency() {
    return currency;
  }

  @Override public @Nullable String getCategory() {
    return category;
  }

  /**
   * Hashes only itemId; equals compares all four fields, so equal items always share a hash.
   */
  @Override public int hashCode() {
    return Objects.hash(itemId);
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("CartItem{");
    sb.append("itemId='").append(itemId).append('\'');
    sb.append(", unitPrice=").append(unitPrice);
    sb.append(", currency='").append(currency).append('\'');
    sb.append(", category='").append(category).append('\'');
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
    CartItem cartItem = (CartItem) o;
    // Two items with the same id but different price, currency or category are not equal.
    return Double.compare(cartItem.unitPrice, unitPrice) == 0 &&
               Objects.equals(itemId, cartItem.itemId) &&
               Objects.equals(currency, cartItem.currency) &&
               Objects.equals(category, cartItem.category);
  }

  public static MOCAItem create(
      @NonNull String itemId, @Nullable String category, double unitPrice, String currency) {
    if (currency != null) {
      // Locale.ROOT keeps the case mapping independent of the device locale; for example "eur"
      // becomes "EUR".
      currency = currency.toUpperCase(Locale.ROOT);
    }
    return new CartItem(itemId, category, unitPrice, currency);
  }
}
