package app.vo

/**
 * Cover Audio View Object base representation of the CoverAudio:
 * - id
 * - track
 */
data class CoverAudioVo(
    val id: Long = 0,
    val track: String = ""
)
