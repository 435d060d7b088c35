package es.raltalix.project.android.data.remote.cover.dto

/** A module subtitle. */
data class SubTitleDto(
	val value: String?
)
