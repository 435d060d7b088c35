package buildup.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import buildup.factories.BindableViewFactory;
import buildup.mvp.model.IdentifiableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple {@link android.support.v7.widget.RecyclerView.Adapter} that is backed by a {@link List} of {@link T}.
 * The binding of the {@link View} that displays {@link T} is managed by a {@link BindableViewFactory} that is passed to
 * this adapter and a {@link BindableViewHolder} without any additional leak of interface through inheritance.
 * It displays the data of the {@link #data} list in the {@link android.support.v7.widget.RecyclerView}
 * the adapter is included.
 */
public class ListBackedRecyclerAdapter<T> extends RecyclerView.Adapter
{
    /**
     * Never null; setData stores the caller's list itself rather than a copy.
     */
    @NonNull
    private List<T> data = new ArrayList<>();
    private final BindableViewFactory<T> viewFactory;

    public ListBackedRecyclerAdapter(BindableViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
        // Must run before the adapter is attached, as RecyclerView rejects the change once
        // observers exist.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BindableViewHolder<>(viewFactory.create(viewGroup.getContext()));
    }

    /**
     * This cast holds because onCreateViewHolder only creates BindableViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BindableViewHolder<T>) viewHolder).getBindableView().bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        T element = data.get(position);
        if (element instanceof IdentifiableEntity) {
            return ((IdentifiableEntity)element).getIdentifier();
        } else {
            // Items that are not IdentifiableEntity get no stable id.
            return RecyclerView.NO_ID;
        }
    }

    /**
     * Later changes to newData show up without notification; it must be mutable if addData is
     * called afterwards.
     */
    public void setData(@NonNull List<T> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    public void addData(@NonNull List<T> newData) {
        // Taken before addAll so the range starts at the old end: 3 items plus 2 notifies (3, 2).
        int sizeBefore = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(sizeBefore, newData.size());
    }

    @NonNull
    public List<T> getData() {
        // Returns the live list, not a copy.
        return data;
    }

    public void clearData() {
        // A fresh list, so a list earlier passed to setData is left unchanged.
        data = new ArrayList<>();
        notifyDataSetChanged();
    }

}
