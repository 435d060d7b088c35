/*
 * Immutable author record whose properties all have defaults, so AuthorBo() gives an empty
 * placeholder.
 */
package app.model

data class AuthorBo(
    val id: Long = 0L,
    val slug: String = "",
    val signature: String = "",
    val avatar: String = "",
    val signatureImage: String = ""
)
