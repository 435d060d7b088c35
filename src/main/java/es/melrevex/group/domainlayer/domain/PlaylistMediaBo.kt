package es.melrevex.group.domainlayer.domain

import java.util.Date

/**
 * An item kept in the user's playlist, with the date it was added.
 */
data class PlaylistMediaBo(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val duration: String?,
    val type: String?,
    val addedDate: Date
)
