package app.vo

import app.audio.AudioItem
import app.content.ContentType
import app.model.ContentCategory

/** One item inside a module (a bulletin, programme or news row), with the audio it plays. */
data class AudioModuleVo(
    val id: Long = 0,
    val title: String = "",
    val contentType: ContentType = ContentType.Unknown,
    val imageUrl: String = "",
    val name: String = "",
    val description: String = "",
    val body: String = "",
    val audioItem: AudioItem = AudioItem(),
    val template: ContentCategory = ContentCategory.Unknown,
    val section: String = ""
)
