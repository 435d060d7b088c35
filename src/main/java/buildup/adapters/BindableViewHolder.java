/*
 * RecyclerView holder that uses a BindableView's root as its item view and keeps the wrapper, so
 * adapters can bind data through getBindableView.
 */
package buildup.adapters;

import android.support.v7.widget.RecyclerView;

import buildup.mvp.BindableView;

public class BindableViewHolder<T> extends RecyclerView.ViewHolder
{
    private BindableView<T> bindableView;

    public BindableViewHolder(BindableView<T> itemView)
    {
        super(itemView.getView());
        bindableView = itemView;
    }

    public BindableView<T> getBindableView()
    {
        return bindableView;
    }

}
