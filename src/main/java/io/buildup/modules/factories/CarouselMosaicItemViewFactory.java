/*
 * Creates a fresh CarouselMosaicItemView for the given Context each time it is asked, pairing
 * CarouselMosaicItem models with the view that displays them.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.CarouselMosaicItem;
import io.buildup.modules.ui.bindables.CarouselMosaicItemView;

public class CarouselMosaicItemViewFactory implements BindableViewFactory<CarouselMosaicItem> {
    @Override
    public BindableView<CarouselMosaicItem> create(Context context) {
        return new CarouselMosaicItemView(context);
    }
}
