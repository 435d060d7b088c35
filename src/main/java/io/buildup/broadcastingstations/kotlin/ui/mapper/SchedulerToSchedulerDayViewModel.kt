/*
 * Turns each domain Scheduler into a SchedulerDay, stamped with the given tab position and day of
 * week, and wraps it in a SchedulerDayNormalViewModel, keeping the list's order and size.
 */
package io.buildup.broadcastingstations.kotlin.ui.mapper

import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler
import io.buildup.broadcastingstations.kotlin.ui.model.SchedulerDay
import io.buildup.broadcastingstations.kotlin.ui.model.viewmodel.SchedulerDayNormalViewModel

class SchedulerToSchedulerDayViewModel {

    operator fun invoke(
        menu: List<Scheduler>,
        dayOfWeek: Int,
        tabPosition: Int
    ): List<SchedulerDayNormalViewModel> =
        menu.map {
            val schedulerDay = with(it) {
                // A null host becomes an empty string because SchedulerDay.host is non-nullable;
                // the other fields pass through in constructor order.
                SchedulerDay(
                    identifier,
                    programApiUrl,
                    host ?: "",
                    hours,
                    title,
                    start,
                    end,
                    thumb,
                    type,
                    tabPosition,
                    dayOfWeek
                )
            }
            SchedulerDayNormalViewModel(schedulerDay)
        }
}
