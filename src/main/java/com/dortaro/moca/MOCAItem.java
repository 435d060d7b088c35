package com.dortaro.moca;

/**
 * An item of the host's catalogue (cart, purchases).
 */
public interface MOCAItem {

    String getItemId();

    String getCategory();

    double getUnitPrice();

    String getCurrency();
}
