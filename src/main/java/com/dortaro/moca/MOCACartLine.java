package com.dortaro.moca;

/**
 * One line of the shopping cart.
 */
public interface MOCACartLine {

    MOCAItem getItem();

    int getQuantity();

    double getTotalPrice();
}
