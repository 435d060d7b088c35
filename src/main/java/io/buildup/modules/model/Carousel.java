/*
 * Model for a carousel section holding that section's items; the constructor replaces the default
 * empty list with the one passed in.
 */
package io.buildup.modules.model;

import buildup.mvp.model.IdentifiableEntity;

import java.util.ArrayList;
import java.util.List;

public class Carousel implements IdentifiableEntity {

    public List<ViewCope.Item> items = new ArrayList<>();

    public Carousel(List<ViewCope.Item> items) {
        this.items = items;
    }

    /**
     * List.hashCode combines the items' own hash codes, and ViewCope.Item does not override
     * hashCode, so this depends on which item objects are held and their order.
     */
    @Override
    public long getIdentifier() {
        return items.hashCode() * 31;
    }
}
