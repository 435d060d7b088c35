package app.schedule

import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicBoolean
import player.ui.BaseViewModel

/** The sleep timer's stop, due at [dateTime]. */
data class ScheduleEvent(val dateTime: LocalDateTime)

/** Keeps the sleep timer's event until it is due. */
interface EventScheduler {
    fun schedule(event: ScheduleEvent)
}

/** The sleep timer dial's view model: [timerActive] once an event is scheduled. */
class ScheduleViewModel(val scheduler: EventScheduler) : BaseViewModel() {
    val timerActive = AtomicBoolean(false)
}
