/*
 * Maps each scheduler-day model class to a view type through overloads, and through BindHolder
 * turns a type back into a holder.
 */
package io.buildup.broadcastingstations.kotlin.ui.adapter.factory

import buildup.kotlin.ui.holder.BindHolder
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDay
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayEmpty
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDayError

interface SchedulerDayFactory : BindHolder {

    /**
     * The overload is picked at compile time from the caller's static model type.
     */
    fun type(schedulerDay: SchedulerDay): Int
    fun type(schedulerDayEmpty: SchedulerDayEmpty): Int
    fun type(schedulerDayError: SchedulerDayError): Int

}
