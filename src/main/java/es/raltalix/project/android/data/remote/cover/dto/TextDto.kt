package es.raltalix.project.android.data.remote.cover.dto

/** A piece of text of a featured media entry. */
data class TextDto(
	val part: String?,
	val number: String?
)
