package es.raltalix.project.android.data.remote.cover.dto

/** An image of a content model. */
data class ImageDto(
	val id: Long?,
	val url: String?
)
