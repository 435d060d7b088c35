package es.melrevex.group.presentationlayer.domain

/**
 * A programme (or the item on air) as the player shares it.
 */
data class ProgramVo(
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val type: String? = null
)
