package app.model

/** A publication date with its time zone. */
data class DateTime(val date: String = "", val timeZoneType: Int = 0, val timeZone: String = "")
