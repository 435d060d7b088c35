package app.model

/** A subtitle of a cover module, in its display order. */
data class SubTitle(val title: String = "", val order: Int = 0)
