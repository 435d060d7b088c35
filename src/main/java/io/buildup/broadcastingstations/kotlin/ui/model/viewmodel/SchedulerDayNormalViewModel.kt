/*
 * Wraps one SchedulerDay row; invoking it asks the SchedulerDayFactory's SchedulerDay overload for
 * that row's Int type.
 */
package io.buildup.broadcastingstations.kotlin.ui.model.viewmodel

import io.buildup.broadcastingstations.kotlin.ui.adapter.factory.SchedulerDayFactory
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDay

class SchedulerDayNormalViewModel(
    val schedulerDay: SchedulerDay
) : SchedulerDayViewModel() {

    override fun invoke(schedulerDayFactory: SchedulerDayFactory): Int =
        schedulerDayFactory.type(schedulerDay)
}
