package es.melrevex.group.domainlayer.domain

/**
 * A playable item (audio, video, bulletin or highlight) as the player bridge receives it.
 */
data class MediaXBo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val type: String? = null,
    val image: String? = null
)

/**
 * What the player shows of the item playing.
 */
data class MediaInfoBo(
    val title: String? = null,
    val subtitle: String? = null,
    val image: String? = null
)

/**
 * The item as the programme on air; null for no item.
 */
fun MediaXBo?.mediaXBoToLiveBo(): LiveBo? =
    this?.let { LiveBo(it.id, it.title, it.subtitle, it.image) }

fun MediaXBo?.mediaXBoToMediaInfoBo(): MediaInfoBo? =
    this?.let { MediaInfoBo(it.title, it.subtitle, it.image) }
