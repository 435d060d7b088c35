package es.melrevex.group.presentationlayer.feature.share_menu

import es.melrevex.group.domainlayer.domain.PlaylistMediaBo

import java.io.Serializable
import java.util.Date

/**
 * The item a share menu is opened for: a programme, or a media item (audio or video).
 */
data class ShareMenuVo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val duration: String? = null,
    val type: String? = null,
    val isProgram: Boolean = false
) : Serializable {

    /**
     * The item as the playlist keeps it, added at [date].
     */
    fun toBo(date: Date): PlaylistMediaBo = PlaylistMediaBo(id, title, subtitle, duration, type, date)
}
