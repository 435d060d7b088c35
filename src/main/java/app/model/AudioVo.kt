package app.model

/** An audio of a list: title, category, image and how many of its minutes were played. */
data class AudioVo(
    val id: Long = 0L,
    val title: String = "",
    val category: String = "",
    val image: String = "",
    val playedMinutes: Int = 0,
    val totalMinutes: Int = 0
)
