package es.melrevex.group.presentationlayer.domain

/**
 * The programme on air, as the player shows it.
 */
data class LiveVo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val image: String? = null
)
