package app.vo

/** A news headline as a news card shows it. */
data class Headline(
    val id: Long = 0,
    val title: String = "",
    val imageUrl: String = "",
    val source: String = "",
    val durationMinutes: String = ""
)
