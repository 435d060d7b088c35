/*
 * Builds a new GridMosaicView for the given Context, the view that displays one two-item row from
 * a grid section.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.GridMosaic;
import io.buildup.modules.ui.bindables.GridMosaicView;

public class GridMosaicViewFactory implements BindableViewFactory<GridMosaic> {
    @Override
    public BindableView<GridMosaic> create(Context context) {
        return new GridMosaicView(context);
    }
}
