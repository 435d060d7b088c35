package es.raltalix.project.android.data.remote.cover.dto

/** A content reference of a featured media entry. */
data class FeaturedContentModelsDto(
	val id: Long?,
	val type: String?
)
