/*
 * Static lookup that pairs each model type with its view factory, so screens can ask for a
 * BindableViewFactory by model without naming the factory classes. Every method builds a new
 * factory on each call; nothing is cached or shared between callers. Method names follow the view
 * they lead to rather than the factory class, so WebViewCellView returns a WebViewViewFactory.
 */
package io.buildup.modules.injector;

import buildup.factories.BindableViewFactory;

import io.buildup.modules.factories.BigCellViewFactory;
import io.buildup.modules.factories.CarouselMosaicItemViewFactory;
import io.buildup.modules.factories.CarouselViewFactory;
import io.buildup.modules.factories.GridMosaicViewFactory;
import io.buildup.modules.factories.InfoCellViewFactory;
import io.buildup.modules.factories.MosaicCellViewFactory;
import io.buildup.modules.factories.QuoteCellViewFactory;
import io.buildup.modules.factories.WebViewViewFactory;
import io.buildup.modules.model.BigCell;
import io.buildup.modules.model.Carousel;
import io.buildup.modules.model.CarouselMosaicItem;
import io.buildup.modules.model.GridMosaic;
import io.buildup.modules.model.InfoCell;
import io.buildup.modules.model.MosaicCell;
import io.buildup.modules.model.QuoteCell;
import io.buildup.modules.model.WebViewCell;

public class ViewModuleFactoryInjector {

    /**
     * Serves the two-item rows that the home fetcher's createObjects builds from grid sections.
     */
    public static BindableViewFactory<GridMosaic> GridMosaicView() {
        return new GridMosaicViewFactory();
    }

    public static BindableViewFactory<BigCell> BigCellView() {
        return new BigCellViewFactory();
    }

    public static BindableViewFactory<InfoCell> InfoCellView() {
        return new InfoCellViewFactory();
    }

    public static BindableViewFactory<QuoteCell> QuoteCellView() {
        return new QuoteCellViewFactory();
    }

    public static BindableViewFactory<MosaicCell> MosaicCellView() {
        return new MosaicCellViewFactory();
    }

    /**
     * Serves the one carousel that createObjects adds per carousel section.
     */
    public static BindableViewFactory<Carousel> CarouselView() {
        return new CarouselViewFactory();
    }

    public static BindableViewFactory<CarouselMosaicItem> CarouselMosaicItemView() {
        return new CarouselMosaicItemViewFactory();
    }

    /**
     * Pairs with the single WebViewCell that createObjects adds after the first news item.
     */
    public static BindableViewFactory<WebViewCell> WebViewCellView() {
        return new WebViewViewFactory();
    }
}
