/*
 * Returns a new InfoCellView for the given Context, the view bound to the small news cells built
 * from news_small items.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.InfoCell;
import io.buildup.modules.ui.bindables.InfoCellView;

public class InfoCellViewFactory implements BindableViewFactory<InfoCell> {

    @Override
    public BindableView<InfoCell> create(Context context) {
        return new InfoCellView(context);
    }
}
