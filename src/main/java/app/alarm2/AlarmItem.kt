/*
 * Holds the date and time of a single alarm as an immutable value.
 */
package app.alarm2

import java.time.LocalDateTime

data class AlarmItem(
    val time: LocalDateTime,
)
