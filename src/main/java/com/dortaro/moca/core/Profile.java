/*
 * Declares access to a profile's data: property containers split into all, automatic, CRM and
 * custom, plus the cart, purchase and view histories, tags, cloud tags, wish list and favourites
 * list.
 */
package com.dortaro.moca.core;

import com.dortaro.moca.core.cart.Cart;
import com.dortaro.moca.core.history.PurchaseHistory;
import com.dortaro.moca.core.history.TagCollection;
import com.dortaro.moca.core.history.ViewHistory;

public interface Profile {

    PropertyContainer getAllProperties();

    PropertyContainer getAutoProperties();

    PropertyContainer getCrmProperties();

    PropertyContainer getCustomProperties();

    Cart getCart();

    PurchaseHistory getPurchaseHistory();

    ViewHistory getViewHistory();

    TagCollection getTags();

    ItemSet getWishList();

    ItemSet getFavList();

    /**
     * Returns collection of cloud tags.
     */
    TagCollection getCloudTags();
}
