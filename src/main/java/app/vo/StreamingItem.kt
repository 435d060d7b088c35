package app.vo

/**
 * An entry of the live list: a programme or station stream on air from minute [from] to minute
 * [to] of the day.
 */
data class StreamingItem(
    val title: String = "",
    val link: String = "",
    val folder: String = "",
    val slug: String = "",
    val image: String = "",
    val from: Int = 0,
    val to: Int = 0,
    val platform: String = "",
    val presenter: String = "",
    val schedule: String = "",
    val programHead: String = "",
    val priority: Boolean = false
)
