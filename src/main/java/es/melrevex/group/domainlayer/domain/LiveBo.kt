package es.melrevex.group.domainlayer.domain

/**
 * The programme on air (or the item playing) as the player shows it.
 */
data class LiveBo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val image: String? = null
)

/**
 * A station and the streams it can be heard on.
 */
data class StationItemBo(
    val id: String? = null,
    val name: String? = null,
    val streamings: List<StreamingItemBo>? = null
)

/**
 * One stream of a station: its address for the app and for the web, and the API address of its
 * programme data.
 */
data class StreamingItemBo(
    val urlAndroid: String? = null,
    val urlWeb: String? = null,
    val contentApiUrl: String? = null
)
