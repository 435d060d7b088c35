/*
 * Feeds a RecyclerView with a mixed list of TimelineRadio and TimelineRadioDirect items, using
 * each item's class as the view type and that type as an index into the supplied factory list.
 * setData flattens nested ArrayList elements before storing them, while addData appends as given.
 * Each row is bound through BindableViewHolderPosition with its item and position, and item ids
 * come from IdentifiableEntity when the item implements it.
 */
package io.buildup.newplayer.multiviews.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import buildup.adapters.BindableViewHolderPosition;
import buildup.factories.BindablePositionViewFactory;
import buildup.mvp.model.IdentifiableEntity;

import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.newplayer.model.TimelineRadioDirect;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;

import java.util.ArrayList;
import java.util.List;

public class TimelineRadioMultiViewsAdapter extends RecyclerView.Adapter {

    private final List<BindablePositionViewFactory> viewFactory;

    @NonNull
    private List<Object> data = new ArrayList<>();
    /**
     * These values double as indexes into viewFactory, so the list must hold the TimelineRadio
     * factory at 0 and the TimelineRadioDirect factory at 1.
     */
    private final int TIMELINE_RADIO = 0;
    private final int TIMELINE_RADIO_DIRECT = 1;

    public TimelineRadioMultiViewsAdapter(List<BindablePositionViewFactory> viewFactory) {
        this.viewFactory = viewFactory;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindableViewHolderPosition(viewFactory.get(viewType).create(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof TimelineRadio) {
            return TIMELINE_RADIO;
        } else if (data.get(position) instanceof TimelineRadioDirect) {
            return TIMELINE_RADIO_DIRECT;
        }
        // Every other class gets -1, which onCreateViewHolder then uses as a factory index, so
        // each item is expected to be one of the two types above.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolderPosition) holder).getBindablePositionView().bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        final Object item = data.get(position);
        // Items that are not IdentifiableEntity all share the id -1.
        return item instanceof IdentifiableEntity ? ((IdentifiableEntity) item).getIdentifier() : -1;
    }

    /**
     * Sets the content data of the {@link RecyclerView}.
     *
     * @param newData the updated list of content
     */
    public void setData(@NonNull final List<Object> newData) {
        // Replaces the list with a flattened copy and redraws everything, for example [a, [b, c],
        // d] becomes [a, b, c, d].
        data = transformItems(newData);
        notifyDataSetChanged();
    }

    public Object getData(int position) {
        return data.get(position);
    }

    /**
     * Clears the view states kept in TimelineRadioViewStates and rebinds all rows so they pick up
     * the reset.
     */
    public void resetDataStreamDirect() {
        TimelineRadioViewStates.resetViews();
        notifyDataSetChanged();
    }

    private List<Object> transformItems(final List<Object> input) {
        final List<Object> newData = new ArrayList<>();
        for (Object item : input) {
            // Only ArrayList elements are expanded, and only one level deep; other List types and
            // lists nested inside them are added as single items.
            if (item instanceof ArrayList) {
                final ArrayList arrayList = (ArrayList) item;
                for (int i = 0; i < arrayList.size(); i++) {
                    newData.add(arrayList.get(i));
                }
            } else {
                newData.add(item);
            }
        }
        return newData;
    }

    /**
     * Unlike setData this does not flatten; with 4 existing items and 3 new ones it reports an
     * insertion of 3 rows starting at position 4.
     */
    public void addData(@NonNull final List<Object> newData) {
        final int prevSize = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(prevSize, newData.size());
    }

    /**
     * Gets the data the adapter is currently holding
     *
     * @return a list of data objects
     */
    @NonNull
    public List<Object> getData() {
        // Returns the adapter's own list, so changes made through it are not followed by any
        // notify call.
        return data;
    }

    /**
     * Clears the content data of the {@link RecyclerView}.
     */
    public void clearData() {
        // Assigns a new list instead of emptying the old one, so a list obtained earlier from
        // getData keeps its items.
        data = new ArrayList<>();
        notifyDataSetChanged();
    }

}
