/*
 * Holder for the empty row; binding only hides its text view.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import io.buildup.broadcastingstations.R
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayEmptyViewModel

class SchedulerDayEmptyHolder(view: View) : BetterViewHolder<SchedulerDayEmptyViewModel>(view) {

    override fun invoke(item: SchedulerDayEmptyViewModel, presenter: LifecycleSubscriber) {
        val textEmpty = itemView.findViewById<TextView>(R.id.text_empty)
        // The item and presenter are not used; every bind hides the same view.
        textEmpty.hide()
    }

}
