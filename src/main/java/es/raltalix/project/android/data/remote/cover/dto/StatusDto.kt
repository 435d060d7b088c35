package es.raltalix.project.android.data.remote.cover.dto

/** A category tag of a content model. */
data class StatusDto(
	val value: String?
)
