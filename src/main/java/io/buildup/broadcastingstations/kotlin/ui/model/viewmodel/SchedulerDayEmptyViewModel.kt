/*
 * Wraps a SchedulerDayEmpty; invoking it with a SchedulerDayFactory returns the Int row type that
 * the factory's SchedulerDayEmpty overload picks.
 */
package io.buildup.broadcastingstations.kotlin.ui.model.viewmodel

import io.buildup.broadcastingstations.kotlin.ui.adapter.factory.SchedulerDayFactory
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayEmpty

class SchedulerDayEmptyViewModel(
    val schedulerDayEmpty: SchedulerDayEmpty
) : SchedulerDayViewModel() {

    override fun invoke(schedulerDayFactory: SchedulerDayFactory): Int =
        schedulerDayFactory.type(schedulerDayEmpty)
}
