/*
 * Shows MatchDetailTypeViewModel items in a RecyclerView. getItemViewType asks each item for an
 * int through the type factory. That int is inflated as the row layout and handed back to the
 * factory to build a matching holder. onBindViewHolder then passes the item and the presenter to
 * that holder. addAll swaps in a new list and tells the view that everything changed.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactoryImpl
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MatchDetailPresenter

class MatchDetailTypeAdapter(val presenter: MatchDetailPresenter) : RecyclerView.Adapter<BetterViewHolder<in MatchDetailTypeViewModel>>() {

    private var items = mutableListOf<MatchDetailTypeViewModel>()
    private val typeFactory = MatchDetailTypeFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in MatchDetailTypeViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<MatchDetailTypeViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The factory's holder is cast to the adapter's holder type, so its row type must match
        // what the item reported in getItemViewType.
        return typeFactory.holder(viewType, view) as BetterViewHolder<MatchDetailTypeViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    fun addAll(collection: Collection<MatchDetailTypeViewModel>) {
        // Old items are dropped before the new ones are added, so calling twice does not stack the
        // lists.
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long = position.toLong()
}
