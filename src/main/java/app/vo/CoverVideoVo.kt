package app.vo

/**
 * Cover Video View Object base representation of the CoverVideo:
 * - id
 * - track
 */
data class CoverVideoVo(
    val id: Long = 0,
    val track: String = ""
)
