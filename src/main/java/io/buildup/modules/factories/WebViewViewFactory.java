/*
 * Creates a new WebViewCellView for the given Context, the view bound to the single WebViewCell
 * the home fetcher inserts.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.WebViewCell;
import io.buildup.modules.ui.bindables.WebViewCellView;

public class WebViewViewFactory implements BindableViewFactory<WebViewCell> {
    @Override
    public BindableView<WebViewCell> create(Context context) {
        return new WebViewCellView(context);
    }
}
