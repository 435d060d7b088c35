package app.vo

/**
 * Category View Object base representation of the Category:
 * - id
 * - slug
 * - title
 * - presentador
 * - horario
 * - image
 */
data class CategoryVo(
    val id: Long = 0,
    val slug: String = "",
    val title: String = "",
    val presentador: String = "",
    val horario: String = "",
    val image: String = ""
)
