/*
 * Each constant carries the lowercase name reported for a tracked user action; several differ from
 * the constant name, such as PURCHASE reported as "buy" and ADD_TO_WISHLIST as "wish".
 */
package com.dortaro.moca.core;

/**
 * Simple enum for user action verbs used when
 * tracking different user events.
 */
public enum Verb {
    LIKE("like"),
    UNLIKE("unlike"),
    RECO_VIEW("reco_view"),
    SEARCH_VIEW("search_view"),
    ADD_TO_WISHLIST("wish"),
    REMOVE_FROM_WISHLIST("unwish"),
    CLEAR_WISHLIST("clear_wishlist"),
    ADD_TO_FAVLIST("fav"),
    REMOVE_FROM_FAVLIST("unfav"),
    CLEAR_FAVLIST("clear_favlist"),
    ADD_TO_CART("add_to_cart"),
    REMOVE_FROM_CART("remove_from_cart"),
    CLEAR_CART("clear_cart"),
    START_CHECKOUT("start_checkout"),
    COMPLETE_CHECKOUT("complete_checkout"),
    PURCHASE("buy"),
    SHARE("share"),
    RATE("rate");

    private final String name;

    Verb(String name) {
        this.name = name;
    }

    /**
     * Returns the reported string; the enum's name() would give the constant name, such as
     * PURCHASE.
     */
    public String getName() {
        return name;
    }
}
