/*
 * Binds a list of MenuTypeViewModel items to a RecyclerView. Each item gives an int through the
 * type factory, and that int is both the layout inflated for the row and the key for the factory's
 * holder. Binding passes the item and the presenter to the holder. addAll is the only way to load
 * data, and it replaces and redraws all rows.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactoryImpl
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

class MenuTypeAdapter(val presenter: MenuTypePresenter) : RecyclerView.Adapter<BetterViewHolder<in MenuTypeViewModel>>() {

    private var items = mutableListOf<MenuTypeViewModel>()
    private val typeFactory = MenuTypeFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in MenuTypeViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<MenuTypeViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The cast gives back the holder typed for this adapter's view models.
        return typeFactory.holder(viewType, view) as BetterViewHolder<MenuTypeViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    fun addAll(collection: Collection<MenuTypeViewModel>) {
        // Clear, then add, then notify: the count and items change together before RecyclerView is
        // told to redraw.
        this.items.clear()
        this.items.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * The id is just the position, so moving an item changes its id.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
