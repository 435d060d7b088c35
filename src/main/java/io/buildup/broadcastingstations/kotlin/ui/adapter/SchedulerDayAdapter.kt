/*
 * RecyclerView adapter that shows a list of scheduler-day view models whose rows can be normal,
 * empty or error. Each view model reports its view type through the factory, and that type is a
 * layout id. onCreateViewHolder inflates that layout and asks the same factory for the matching
 * holder. Binding hands the holder its item together with the shared presenter.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import buildup.kotlin.ui.holder.BetterViewHolder
import io.buildup.broadcastingstations.kotlin.ui.adapter.factory.SchedulerDayFactoryImpl
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayViewModel
import io.buildup.broadcastingstations.kotlin.ui.presenter.SchedulerDayPresenter

class SchedulerDayAdapter(val presenter: SchedulerDayPresenter) : RecyclerView.Adapter<BetterViewHolder<@UnsafeVariance SchedulerDayViewModel>>() {

    private val typeFactory = SchedulerDayFactoryImpl()

    private val items = mutableListOf<SchedulerDayViewModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<@UnsafeVariance SchedulerDayViewModel>, position: Int) {
        // The holder binds itself, so the presenter reaches every row, including the error row's
        // retry action.
        holder(items[position], presenter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<SchedulerDayViewModel> {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the layout id chosen in getItemViewType, so it can be inflated directly;
        // attachToRoot is false because RecyclerView adds the view itself.
        val view = inflater.inflate(viewType, parent, false)
        return typeFactory.holder(viewType, view) as BetterViewHolder<SchedulerDayViewModel>
    }

    /**
     * Each view model calls back into the factory's type overload for its own class, so the type
     * follows the model's class and not its position.
     */
    override fun getItemViewType(position: Int): Int = items[position](typeFactory)

    /**
     * Replaces the whole content instead of appending; an empty collection leaves the list blank,
     * and the full redraw follows.
     */
    fun addAll(collection: Collection<SchedulerDayViewModel>) {
        items.clear()
        items.addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
