package app.programming

/** A programme of the schedule: what it is, who presents it, on which days and at what time. */
data class ProgramBo(
    val id: Long,
    val title: String,
    val slug: String,
    val description: String,
    val image: String,
    val url: String,
    val presenter: String,
    val days: String,
    val startTime: String,
    val endTime: String,
    val startMinute: Int,
    val endMinute: Int
)
