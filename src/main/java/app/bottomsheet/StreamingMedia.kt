package app.bottomsheet

import app.audio.AudioItem
import app.audio.AudioType
import app.vo.StreamingItem

/** A programme of the live list as the playing media item describes it. */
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

fun StreamingMedia.toStreamingItem() = StreamingItem(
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

/** The live list entry as the audio the player plays; a station's entry plays as a station stream. */
fun StreamingItem.toAudioItem() = AudioItem(
    title = title,
    track = link,
    imageUrl = image,
    audioType = if (folder == AudioType.StationStreaming.name) AudioType.StationStreaming else AudioType.Streaming,
)
