/*
 * One row of a grid section holding up to two items; a single-item list leaves item2 null.
 */
package io.buildup.modules.model;

import buildup.mvp.model.IdentifiableEntity;

import java.util.List;

public class GridMosaic implements IdentifiableEntity {

    public ViewCope.Item item1;
    public ViewCope.Item item2;

    /**
     * An empty list throws on get(0); item2 is set only for exactly two entries.
     */
    public GridMosaic(List<ViewCope.Item> items) {
        item1 = items.get(0);
        if (items.size() == 2) {
            item2 = items.get(1);
        }
    }

    /**
     * Uses item1's Object-inherited identity hash.
     */
    @Override
    public long getIdentifier() {
        return item1.hashCode() * 31;
    }
}
