package app.vo

/**
 * Image View Object base representation of the Image:
 * - id
 * - url
 */
data class ImageVo(
    val id: Long = 0,
    val url: String = ""
)
