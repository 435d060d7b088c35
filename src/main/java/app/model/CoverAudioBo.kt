/*
 * Audio entry pairing an id with a track string, defaulting to 0L and empty.
 */
package app.model

data class CoverAudioBo(
    val id: Long = 0L,
    val track: String = ""
)
