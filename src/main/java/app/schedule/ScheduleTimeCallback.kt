/*
 * Acts as a string callback that schedules an event relative to now, flags the view model's timer
 * active, then passes the same string on.
 */
package app.schedule

import app.mapper.toTimeParts
import java.time.LocalDateTime

class ScheduleTimeCallback(private val viewModel: ScheduleViewModel,
                           private val onTimeSelected: (String) -> Unit) : (String) -> Unit {

    override fun invoke(time: String) {
        // Schedule at now plus the parsed minutes and seconds.
        val parsedList = time.toTimeParts()
        val scheduledDateTime = LocalDateTime.now()
        // With parts [5, 30] chosen at 10:00:00 this yields 10:05:30, so the parsed list needs at
        // least two parts.
        val calculatedDateTime = scheduledDateTime
            .plusMinutes(parsedList[0])
            .plusSeconds(parsedList[1]);

        viewModel.scheduler.schedule(
            ScheduleEvent(calculatedDateTime)
        )

        viewModel.timerActive.set(true)

        onTimeSelected(time)
    }
}
