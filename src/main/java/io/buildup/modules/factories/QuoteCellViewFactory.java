/*
 * Creates a new QuoteCellView for the given Context, the view bound to QuoteCell models built from
 * quote items.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.QuoteCell;
import io.buildup.modules.ui.bindables.QuoteCellView;

public class QuoteCellViewFactory implements BindableViewFactory<QuoteCell> {
    @Override
    public BindableView<QuoteCell> create(Context context) {
        return new QuoteCellView(context);
    }
}
