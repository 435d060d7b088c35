package es.melrevex.group.presentationlayer.domain

import es.melrevex.group.domainlayer.domain.MediaXBo

import java.io.Serializable

/**
 * A playable item as the screens hand it on (to the player bridge, or to the video screen as an
 * extra).
 */
data class MediaXVo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val type: String? = null,
    val image: String? = null
) : Serializable

fun MediaXVo.voToBoMediaX(): MediaXBo = MediaXBo(id, title, subtitle, url, type, image)
