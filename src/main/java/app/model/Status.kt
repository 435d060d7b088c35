package app.model

/** A category tag of a content model. */
data class Status(val name: String = "")
