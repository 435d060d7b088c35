/*
 * RecyclerView holder that uses a BindablePositionView's root view as its item view and keeps the
 * wrapper, so an adapter can reach it again when binding a row.
 */
package buildup.adapters;

import android.support.v7.widget.RecyclerView;

import buildup.mvp.BindablePositionView;

public class BindableViewHolderPosition<T> extends RecyclerView.ViewHolder
{
    private BindablePositionView<T> bindablePositionView;

    public BindableViewHolderPosition(BindablePositionView<T> itemView)
    {
        super(itemView.getView());
        bindablePositionView = itemView;
    }

    public BindablePositionView<T> getBindablePositionView()
    {
        return bindablePositionView;
    }

}
