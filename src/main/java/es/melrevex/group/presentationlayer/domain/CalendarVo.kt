package es.melrevex.group.presentationlayer.domain

import es.melrevex.group.domainlayer.domain.CalendarBo

/**
 * The match calendar: a title and its HTML content.
 */
data class CalendarVo(val title: String? = null, val content: String? = null)

fun boToVoCalendar(calendar: CalendarBo): CalendarVo = CalendarVo(calendar.title, calendar.content)
