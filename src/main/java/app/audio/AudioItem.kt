package app.audio

import app.content.ContentType

/** A playable audio as the screens hand it to the player. */
data class AudioItem(
    val id: Long = 0,
    val categoryId: Long = 0,
    val title: String = "",
    val categoryTitle: String = "",
    val track: String = "",
    val imageUrl: String = "",
    val audioType: AudioType = AudioType.Undefined,
    val contentType: ContentType = ContentType.Unknown
)
