/*
 * Holds a publication date string with its time zone fields, empty or zero by default.
 */
package app.vo

data class PublishedVo(
    val date: String = "",
    val timeZoneType: Int = 0,
    val timeZone: String = ""
)
