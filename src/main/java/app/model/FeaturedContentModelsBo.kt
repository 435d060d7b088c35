/*
 * Reference pairing a content id with a type string; the defaults are 0L and empty.
 */
package app.model

data class FeaturedContentModelsBo(
    val id: Long = 0L,
    val type: String = ""
)
