/*
 * Feeds a RecyclerView from a list of MainNewsMenuTypeViewModel items. Each item picks its own row
 * layout through the type factory, and each bound row also gets the presenter. addAll replaces the
 * whole list and redraws it. RecyclerView then calls getItemViewType, onCreateViewHolder and
 * onBindViewHolder for each position.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactoryImpl
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeAdapter(val presenter: MainNewsMenuTypePresenter) : RecyclerView.Adapter<BetterViewHolder<in MainNewsMenuTypeViewModel>>() {

    private var items = mutableListOf<MainNewsMenuTypeViewModel>()
    private val typeFactory = MainNewsMenuTypeFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in MainNewsMenuTypeViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<MainNewsMenuTypeViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The view type from getItemViewType is also the layout resource inflated above, and the
        // factory uses it to pick the holder.
        return typeFactory.holder(viewType, view) as BetterViewHolder<MainNewsMenuTypeViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    fun addAll(collection: Collection<MainNewsMenuTypeViewModel>) {
        // Clearing first makes this a replace, not an append; an empty collection leaves no rows.
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * Ids follow position, not content: the third row always has id 2.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
