package es.melrevex.group.presentationlayer.domain

/**
 * The images of the item playing: its own media, and the track's (the song's) when known.
 */
data class MediaInfoVo(
    val media: List<MediaContentVo>? = null,
    val trackMedia: List<MediaContentVo>? = null
)

/**
 * One picture, in the sizes (presets) the server has it in.
 */
data class MediaContentVo(val media: List<ImagePressetVo>? = null)

data class ImagePressetVo(val image: String? = null, val width: Int? = null)
