package app.model

/** A live streaming as its card shows it. */
data class Streaming(
    val title: String = "",
    val author: String = "",
    val schedule: String = "",
    val thumbnailUrl: String = ""
)
