/*
 * Shows a flat list of mixed model objects in a RecyclerView. getItemViewType maps each item's
 * class to an int. onCreateViewHolder uses that int as an index into the factory list, and
 * onBindViewHolder hands the raw item to the created bindable view. setData flattens ArrayList
 * elements one level and replaces everything. addData appends in place.
 */
package io.buildup.modules.ui.multiviews;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import buildup.adapters.BindableViewHolder;
import buildup.factories.BindableViewFactory;
import buildup.mvp.model.IdentifiableEntity;

import io.buildup.modules.model.BigCell;
import io.buildup.modules.model.Carousel;
import io.buildup.modules.model.GridMosaic;
import io.buildup.modules.model.InfoCell;
import io.buildup.modules.model.MosaicCell;
import io.buildup.modules.model.QuoteCell;
import io.buildup.modules.model.WebViewCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListBackedRecyclerMultiViewsHomeAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by view type, so its order must match the constants below.
     */
    private final List<BindableViewFactory> viewFactory;
    @NonNull
    private List<Object> data = Collections.emptyList();
    /**
     * Each constant is both a view type and a position in viewFactory.
     */
    private final int GRID_NEWS = 0;
    private final int BIG_CELL = 1;
    private final int CAROUSEL = 2;
    private final int INFO_CELL = 3;
    private final int QUOTE_CELL = 4;
    private final int MOSAIC_CELL = 5;
    private final int WEBVIEW_CELL = 6;

    public ListBackedRecyclerMultiViewsHomeAdapter(List<BindableViewFactory> viewFactory) {
        this.viewFactory = viewFactory;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is the index produced by getItemViewType.
        return new BindableViewHolder(viewFactory.get(viewType).create(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof GridMosaic) {
            return GRID_NEWS;
        }
        if (data.get(position) instanceof BigCell) {
            return BIG_CELL;
        }
        if (data.get(position) instanceof InfoCell) {
            return INFO_CELL;
        }
        if (data.get(position) instanceof Carousel) {
            return CAROUSEL;
        }
        if (data.get(position) instanceof QuoteCell) {
            return QUOTE_CELL;
        }
        if (data.get(position) instanceof MosaicCell) {
            return MOSAIC_CELL;
        }
        if (data.get(position) instanceof WebViewCell) {
            return WEBVIEW_CELL;
        }
        // -1 is returned for an item that is none of the seven model classes.
        return -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).getBindableView().bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Items that are not IdentifiableEntity all report the same id, -1.
        Object item = data.get(position);
        if (item instanceof IdentifiableEntity) {
            return ((IdentifiableEntity) item).getIdentifier();
        }

        return -1;
    }

    public void setData(@NonNull List<Object> newData) {
        data = transformItems(newData);
        notifyDataSetChanged();
    }


    /**
     * Flattens one level: [a, [b, c], d] becomes [a, b, c, d]. Only ArrayList instances are
     * expanded; other List types and deeper nesting stay as single items.
     */
    private List<Object> transformItems(List<Object> props) {
        List<Object> dataList = new ArrayList<>();
        for (Object prop : props) {
            if (prop instanceof ArrayList) {
                ArrayList<Object> innerList = (ArrayList<Object>) prop;
                for (int i = 0; i < innerList.size(); i++) {
                    dataList.add(innerList.get(i));
                }
            } else {
                dataList.add(prop);
            }
        }
        return dataList;
    }

    /**
     * Appends without flattening. It needs data to be mutable, so setData or clearData must have
     * run first.
     */
    public void addData(@NonNull List<Object> newData) {
        int currentSize = data.size();
        data.addAll(newData);
        // Only the new range is announced. With 5 existing items and 3 new ones, the call is (5,
        // 3).
        notifyItemRangeInserted(currentSize, newData.size());
    }

    @NonNull
    public List<Object> getData() {
        // Returns the live backing list, not a copy.
        return data;
    }

    public void clearData() {
        this.data = new ArrayList<>();
        notifyDataSetChanged();
    }
}
