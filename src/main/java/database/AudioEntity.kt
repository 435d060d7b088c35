package database

/** A downloaded audio as the device's store keeps it: the fields of audio.AudioBo that are saved. */
data class AudioEntity(
    val id: Long,
    val title: String,
    val subTitle: String,
    val streamingUrl: String,
    val imageUrl: String,
    val audioType: String,
    val author: String,
    val startDate: String,
    val endDate: String,
    val schedule: String,
    val from: Int,
    val to: Int,
    val contentUrl: String
)
