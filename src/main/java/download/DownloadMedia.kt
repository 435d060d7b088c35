package download

import app.audio.AudioType
import app.content.ContentType

/** A downloaded audio as the downloaded-media screen lists and plays it. */
data class DownloadMedia(
    val id: Long = 0L,
    val title: String = "",
    val subTitle: String = "",
    val streamingUrl: String = "",
    val imageUrl: String = "",
    val categoryId: Long = 0L,
    val sectionType: ContentType = ContentType.Unknown,
    val audioType: AudioType = AudioType.Undefined,
    val author: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val schedule: String = "",
    val from: Int = 0,
    val to: Int = 0,
    val contentUrl: String = ""
)

/** The downloaded-media screen's header. */
class DownloadDetail
