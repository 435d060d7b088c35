package es.raltalix.project.android.data.remote.cover.dto

/** A module title. */
data class TitleDto(
	val title: String?
)
