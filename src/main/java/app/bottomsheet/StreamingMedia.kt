package app.bottomsheet

import app.vo.StreamingItem

/** The playing item as a programme of the live list, when the day's schedule can't be had. */
data class StreamingMedia(
    val id: Long,
    val title: String,
    val lead: String,
    val url: String,
    val image: String,
    val schedule: String,
    val platform: String,
    val presenter: String,
    val horario: String,
    val programHead: String,
    val from: Int,
    val to: Int,
)

/** Its row in the live list; the stream address is the row's link. */
fun StreamingMedia.toListItem() = StreamingItem(
    title = title,
    link = url,
    image = image,
    from = from,
    to = to,
    platform = platform,
    presenter = presenter,
    schedule = schedule,
    programHead = programHead,
)
