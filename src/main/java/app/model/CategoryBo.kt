/*
 * Immutable category record whose fields default to 0L or empty strings, so CategoryBo() gives a
 * placeholder.
 */
package app.model

data class CategoryBo(
    val id: Long = 0L,
    val slug: String = "",
    val title: String = "",
    val presentador: String = "",
    val horario: String = "",
    val image: String = ""
)
