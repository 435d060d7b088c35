package app.vo

/**
 * Author View Object base representation of the Author:
 * - id
 * - slug
 * - signature
 * - avatar
 * - signatureImage
 */
data class AuthorVo(
    val id: Long = 0,
    val slug: String = "",
    val signature: String = "",
    val avatar: String = "",
    val signatureImage: String = ""
)
