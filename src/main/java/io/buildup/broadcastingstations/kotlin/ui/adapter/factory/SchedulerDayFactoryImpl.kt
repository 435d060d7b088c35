/*
 * Uses layout resource ids as view types, so one int both names the layout to inflate and selects
 * the holder class. Each type overload returns one layout, and holder maps that same layout back
 * to its holder.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter.factory

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import io.buildup.broadcastingstations.R
import io.buildup.broadcastingstations.kotlin.ui.adapter.holder.SchedulerDayEmptyHolder
import io.buildup.broadcastingstations.kotlin.ui.adapter.holder.SchedulerDayErrorHolder
import io.buildup.broadcastingstations.kotlin.ui.adapter.holder.SchedulerDayHolder
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDay
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayEmpty
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayError

class SchedulerDayFactoryImpl : SchedulerDayFactory {

    /**
     * Each id returned here must also appear as a case in holder, or creating that row throws.
     */
    override fun type(schedulerDay: SchedulerDay): Int = R.layout.view_scheduler_day

    override fun type(schedulerDayError: SchedulerDayError): Int = R.layout.view_retry_error

    override fun type(schedulerDayEmpty: SchedulerDayEmpty): Int = R.layout.view_empty

    /**
     * Here the type is expected to be one of the three layout ids above; any other int reaches the
     * else branch and throws RuntimeException.
     */
    override fun holder(type: Int, view: View): BetterViewHolder<*> {
        return when (type) {
            (R.layout.view_scheduler_day) -> SchedulerDayHolder(view)
            (R.layout.view_retry_error) -> SchedulerDayErrorHolder(view)
            (R.layout.view_empty) -> SchedulerDayEmptyHolder(view)
            else -> throw RuntimeException("illegal view type")
        }
    }

}
