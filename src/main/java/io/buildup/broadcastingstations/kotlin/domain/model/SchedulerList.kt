/*
 * Groups Scheduler entries by weekday into seven lists; none may be null, though any may be empty.
 */
package io.buildup.broadcastingstations.kotlin.domain.model

data class SchedulerList(
    val monday: List<Scheduler>,
    val tuesday: List<Scheduler>,
    val wednesday: List<Scheduler>,
    val thursday: List<Scheduler>,
    val friday: List<Scheduler>,
    val saturday: List<Scheduler>,
    val sunday: List<Scheduler>
)
