package es.raltalix.project.android.data.remote.cover.dto

/** A video of a content model. */
data class CoverVideoDto(
	val id: Long?,
	val track: String?
)
