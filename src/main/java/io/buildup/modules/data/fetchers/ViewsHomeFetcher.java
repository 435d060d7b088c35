/*
 * Turns deserialized ViewCope sections into the flat, ordered list of display models a multi-view
 * screen binds. createObjects walks the sections in order and, by each section's layout string,
 * emits typed cells, two-item grid rows or one carousel per section; the order of the returned
 * list is the order the rows appear in. removeEmptyItems drops sections whose layout is null or
 * empty and empties the list it was given. fetch is left abstract, so each subclass supplies where
 * the data comes from.
 */
package io.buildup.modules.data.fetchers;

import buildup.ui.multiviews.FetcherMultiView;
import buildup.ui.multiviews.FetcherMultiViewListener;

import io.buildup.modules.model.BigCell;
import io.buildup.modules.model.Carousel;
import io.buildup.modules.model.GridMosaic;
import io.buildup.modules.model.InfoCell;
import io.buildup.modules.model.MosaicCell;
import io.buildup.modules.model.QuoteCell;
import io.buildup.modules.model.ViewCope;
import io.buildup.modules.model.WebViewCell;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewsHomeFetcher implements FetcherMultiView {

    /**
     * Layout and item-type keys are compared with equals against the deserialized layout and type
     * strings; any value matching none of them is skipped without error.
     */
    private String LAYOUT_TYPE_SIMPLE = "simple";
    private String LAYOUT_TYPE_GRID = "grid";
    private String LAYOUT_TYPE_CAROUSEL = "carousel";

    private String ITEM_TYPE_HEADER = "header";
    private String ITEM_TYPE_NEWS = "news";
    private String ITEM_TYPE_NEWS_SMALL = "news_small";
    private String ITEM_TYPE_QUOTE = "quote";
    private String ITEM_TYPE_MOSAIC = "mosaic";

    /**
     * Precondition: every section's layout, and in simple sections every item's type, must be
     * non-null, because equals is called on them. Sections or items with unmatched strings add
     * nothing to the result.
     */
    protected List<Object> createObjects(List<ViewCope> data) {
        List<Object> createdData = new ArrayList<>();
        // Declared outside the section loop, so across all sections one WebViewCell is added,
        // directly after the first news item; with no news item none is added.
        boolean webViewMustBeCreated = true;
        for (ViewCope viewCope : data) {
            if (viewCope.layout.equals(LAYOUT_TYPE_SIMPLE)) {
                for (ViewCope.Item item : viewCope.items) {
                    if (item.type.equals(ITEM_TYPE_NEWS)) {
                        createdData.add(new BigCell(item.id, item.text, item.detailText,
                                item.image, item.file, item.type, item.subType));
                        if (webViewMustBeCreated) {
                            createdData.add(new WebViewCell("https://www.portal.example/"));
                            webViewMustBeCreated = false;
                        }
                    } else if (item.type.equals(ITEM_TYPE_NEWS_SMALL)) {
                        createdData.add(new InfoCell(item.id, item.text, item.detailText, item.image,
                                item.file, item.type, item.subType));
                    } else if (item.type.equals(ITEM_TYPE_QUOTE)) {
                        createdData.add(new QuoteCell(item.id, item.text, item.detailText, item.image,
                                item.file, item.type, item.subType));
                    } else if (item.type.equals(ITEM_TYPE_MOSAIC) ) {
                        createdData.add(new MosaicCell(item.id, item.text, item.detailText, item.image,
                                item.file, item.type, item.subType));
                    }
                }
            } else if (viewCope.layout.equals(LAYOUT_TYPE_GRID)) {
                // Pairs items into rows of two. For 5 items, i=1 emits [0,1], i=3 emits [2,3] and
                // i=4 is last, so it emits [4] alone; for 4 items the final pair is emitted by the
                // last-element branch. An empty section emits no row.
                List<ViewCope.Item> gridItems = new ArrayList<>();
                for (int i = 0; i < viewCope.items.size(); i++) {
                    gridItems.add(viewCope.items.get(i));
                    if (i == viewCope.items.size() - 1) {
                        // The last element
                        GridMosaic newGrid = new GridMosaic(gridItems);
                        createdData.add(newGrid);
                    } else if (gridItems.size() == 2) {
                        GridMosaic newGrid = new GridMosaic(gridItems);
                        // Reusing the buffer works because GridMosaic reads both items into its
                        // own fields at construction.
                        gridItems.clear();
                        createdData.add(newGrid);
                    }
                }
            } else if (viewCope.layout.equals(LAYOUT_TYPE_CAROUSEL)) {
                // Copies the items so the carousel holds its own list, apart from later changes to
                // the section's list; one carousel is added per section, even when it has no
                // items.
                ArrayList items = new ArrayList<>(viewCope.items);
                Carousel carousel = new Carousel(items);
                createdData.add(carousel);
            }
        }

        return createdData;
    }

    /**
     * Returns a new list of the sections with a non-null, non-empty layout in their original
     * order, and clears the caller's list as a side effect, so the argument is empty afterwards.
     */
    private List<ViewCope> removeEmptyItems(List<ViewCope> data) {
        List<ViewCope> correctObjects = new ArrayList<>(data.size());
        for (ViewCope viewCope : data) {
            if (viewCope.layout != null && viewCope.layout.length() > 0) {
                correctObjects.add(viewCope);
            }
        }
        data.clear();
        return correctObjects;
    }

    /**
     * Left abstract, so each subclass supplies its own fetch behavior for the listener.
     */
    @Override
    public abstract void fetch(FetcherMultiViewListener listener);
}
