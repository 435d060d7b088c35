package app.model

/** An entry of the options menu; an entry without an action is not shown. */
data class MenuVo(
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val action: String? = null
)
