package app.episode.ui

import app.content.ContentType

/** A section's header item as its media card shows it. */
data class EpisodeItem(
    val imageUrl: String = "",
    val contentType: ContentType = ContentType.Unknown,
    val title: String = "",
    val description: String = ""
)
