/*
 * The two outcomes a calendar screen renders: the calendar, or the failure.
 */
package es.melrevex.group.presentationlayer.feature.calendar.view.state

import es.melrevex.group.presentationlayer.domain.CalendarVo
import es.melrevex.group.presentationlayer.domain.FailureVo

sealed class CalendarState {
    data class ShowCalendar(val calendar: CalendarVo) : CalendarState()

    /**
     * Carries the failure already converted for display.
     */
    data class ShowError(val failureVo: FailureVo) : CalendarState()
}
