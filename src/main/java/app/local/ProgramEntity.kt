package app.local

/** A programme as stored on the device; any field may be missing. */
data class ProgramEntity(
    val id: Long? = null,
    val title: String? = null,
    val slug: String? = null,
    val description: String? = null,
    val image: String? = null,
    val url: String? = null,
    val presenter: String? = null,
    val days: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val startMinute: Int? = null,
    val endMinute: Int? = null
)
