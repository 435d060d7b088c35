/*
 * Creates a new BigCellView for the given Context, so large news cells can be bound without
 * callers naming the view class.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.BigCell;
import io.buildup.modules.ui.bindables.BigCellView;

public class BigCellViewFactory implements BindableViewFactory<BigCell> {
    @Override
    public BindableView<BigCell> create(Context context) {
        return new BigCellView(context);
    }
}
