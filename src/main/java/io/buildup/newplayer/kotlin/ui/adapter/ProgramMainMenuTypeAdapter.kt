/*
 * Drives a RecyclerView of ProgramMainMenuTypeViewModel rows. Each item reports, through the type
 * factory, an int that serves as its view type and as the layout inflated for it. The factory then
 * maps that int to a holder, and binding gives the holder the item together with the presenter.
 * addAll overwrites the list and signals a full data change, so every row is rebound.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuTypeFactoryImpl
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuTypePresenter

class ProgramMainMenuTypeAdapter(val presenter: ProgramMainMenuTypePresenter) : RecyclerView.Adapter<BetterViewHolder<in ProgramMainMenuTypeViewModel>>() {

    private var items = mutableListOf<ProgramMainMenuTypeViewModel>()
    private val typeFactory = ProgramMainMenuTypeFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in ProgramMainMenuTypeViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<ProgramMainMenuTypeViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The holder comes from the same factory that produced the view type, and is cast to this
        // adapter's holder type.
        return typeFactory.holder(viewType, view) as BetterViewHolder<ProgramMainMenuTypeViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    fun addAll(collection: Collection<ProgramMainMenuTypeViewModel>) {
        // Emptying first keeps items from earlier loads from staying behind; an empty collection
        // shows nothing.
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * Ids are positions, so the same row index always gets the same id.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
