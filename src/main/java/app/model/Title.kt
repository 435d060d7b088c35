package app.model

/** A title of a cover module, in its display order. */
data class Title(val title: String = "", val order: Int = 0)
