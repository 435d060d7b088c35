/*
 * Image reference pairing an id with a url, defaulting to 0L and an empty string.
 */
package app.model

data class ImageBo(
    val id: Long = 0L,
    val url: String = ""
)
