/*
 * Produces a new CarouselView per call from the given Context, so each carousel section gets its
 * own view instance.
 */
package io.buildup.modules.factories;

import android.content.Context;

import buildup.factories.BindableViewFactory;
import buildup.mvp.BindableView;

import io.buildup.modules.model.Carousel;
import io.buildup.modules.ui.bindables.CarouselView;

public class CarouselViewFactory implements BindableViewFactory<Carousel> {
    @Override
    public BindableView<Carousel> create(Context context) {
        return new CarouselView(context);
    }
}
