/*
 * Turns a list of ModuleViewModel rows into RecyclerView rows. Each model, when invoked with the
 * shared ModuleFactoryImpl, gives a view type that is also the layout resource to inflate. The
 * same factory then builds the holder for that view type, and each holder is bound by invoking it
 * with its model and the presenter.
 */
package io.buildup.modules.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactoryImpl
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

@Suppress("UNCHECKED_CAST")
class ModuleAdapter(val presenter: ModulePresenter) :
        RecyclerView.Adapter<BetterViewHolder<ModuleViewModel>>() {

    /**
     * The contents are only ever replaced as a whole, through addAll.
     */
    private var items: MutableList<ModuleViewModel> = mutableListOf()
    private val typeFactory = ModuleFactoryImpl()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BetterViewHolder<ModuleViewModel>, position: Int) {
        holder(items[position], presenter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<ModuleViewModel> {
        // The view type is inflated as a layout resource id, so a model's view type must be a
        // valid layout. attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return typeFactory.holder(viewType, view) as BetterViewHolder<ModuleViewModel>
    }

    override fun getItemViewType(position: Int): Int {
        return items[position](typeFactory)
    }

    fun addAll(collection: Collection<ModuleViewModel>) {
        // The list is cleared first, so addAll replaces the rows rather than appending to them;
        // notifyDataSetChanged then rebinds every row.
        items.clear()
        items.addAll(collection)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the row's position, so it follows the slot rather than the item.
        return position.toLong()
    }

}
