/*
 * Immutable value holding one audio item's metadata, its stream and image URLs and an integer
 * from/to range, with several text fields defaulting to empty.
 */
package audio

data class AudioBo(
    val id: Long,
    val title: String,
    val subTitle: String,
    val streamingUrl: String,
    val imageUrl: String,
    val categoryId: Long = 0L,
    val sectionType: String = "",
    val audioType: String,
    val author: String,
    val startDate: String = "",
    val endDate: String = "",
    val schedule: String,
    val from: Int,
    val to: Int,
    val contentUrl: String = ""
)
