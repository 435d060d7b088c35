/*
 * Home list fragment that leaves the data fetcher to subclasses and supplies the seven cell view
 * factories the adapter needs.
 */
package io.buildup.modules.ui.fragments;

import android.support.annotation.NonNull;

import buildup.factories.BindableViewFactory;
import buildup.ui.multiviews.FetcherMultiView;

import io.buildup.modules.injector.ViewModuleFactoryInjector;
import io.buildup.modules.ui.multiviews.RecyclerListMultiViewsHomeFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeViewsCopeFragment extends RecyclerListMultiViewsHomeFragment {

    @Override
    @NonNull
    protected abstract FetcherMultiView createFetcher();

    @Override
    protected List<BindableViewFactory> createViewsFactory() {
        // The order is load-bearing. The adapter uses its view-type constant as an index into this
        // list, so GridMosaic must stay at 0, BigCell at 1, Carousel at 2, InfoCell at 3,
        // QuoteCell at 4, MosaicCell at 5 and WebViewCell at 6.
        List<BindableViewFactory> viewFactories = new ArrayList<>();
        viewFactories.add(ViewModuleFactoryInjector.GridMosaicView());
        viewFactories.add(ViewModuleFactoryInjector.BigCellView());
        viewFactories.add(ViewModuleFactoryInjector.CarouselView());
        viewFactories.add(ViewModuleFactoryInjector.InfoCellView());
        viewFactories.add(ViewModuleFactoryInjector.QuoteCellView());
        viewFactories.add(ViewModuleFactoryInjector.MosaicCellView());
        viewFactories.add(ViewModuleFactoryInjector.WebViewCellView());
        return viewFactories;
    }
}
