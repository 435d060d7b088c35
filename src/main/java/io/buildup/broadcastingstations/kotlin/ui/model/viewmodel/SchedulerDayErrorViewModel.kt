/*
 * Wraps a SchedulerDayError; invoking it with a SchedulerDayFactory returns the Int row type that
 * the factory's SchedulerDayError overload picks.
 */
package io.buildup.broadcastingstations.kotlin.ui.model.viewmodel

import io.buildup.broadcastingstations.kotlin.ui.adapter.factory.SchedulerDayFactory
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayError

class SchedulerDayErrorViewModel(
    val schedulerDayError: SchedulerDayError
) : SchedulerDayViewModel() {

    override operator fun invoke(schedulerDayFactory: SchedulerDayFactory): Int =
        schedulerDayFactory.type(schedulerDayError)
}
