package app.model

/** A piece of text of a featured media entry. */
data class Text(val part: String = "", val number: String = "")
