package es.melrevex.group.domainlayer.domain

/**
 * The match calendar: a title and its HTML content.
 */
data class CalendarBo(val title: String? = null, val content: String? = null)
