/*
 * Adapts ProgramMainMenuViewModel items for a RecyclerView. getItemViewType asks the item, via the
 * type factory, for a layout resource. onCreateViewHolder inflates that resource and gets the
 * holder for it from the same factory. onBindViewHolder hands the item and the presenter to the
 * holder. New data arrives only through addAll, which replaces the list and redraws every row.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactoryImpl
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuAdapter(val presenter: ProgramMainMenuPresenter) : RecyclerView.Adapter<BetterViewHolder<in ProgramMainMenuViewModel>>() {

    private var items = mutableListOf<ProgramMainMenuViewModel>()
    private val typeFactory = ProgramMainMenuFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in ProgramMainMenuViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<ProgramMainMenuViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The view type reaches here from getItemViewType and is used both to inflate the layout
        // and to choose the holder class.
        return typeFactory.holder(viewType, view) as BetterViewHolder<ProgramMainMenuViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    fun addAll(collection: Collection<ProgramMainMenuViewModel>) {
        // Replacing instead of appending means the list always mirrors the last collection given.
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * Position is reused as the id, so row 0 always has id 0.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
