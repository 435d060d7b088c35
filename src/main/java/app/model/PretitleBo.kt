/*
 * Pairs a role string with a content string, both defaulting to empty.
 */
package app.model

data class PretitleBo(
    val role: String = "",
    val content: String = ""
)
