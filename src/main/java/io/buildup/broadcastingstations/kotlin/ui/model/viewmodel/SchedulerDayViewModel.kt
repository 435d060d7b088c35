/*
 * Common base for schedule row view models: each subclass, invoked with a SchedulerDayFactory,
 * returns its Int row type.
 */
package io.buildup.broadcastingstations.kotlin.ui.model.viewmodel

import io.buildup.broadcastingstations.kotlin.ui.adapter.factory.SchedulerDayFactory

abstract class SchedulerDayViewModel {
    abstract operator fun invoke(schedulerDayFactory: SchedulerDayFactory): Int
}
