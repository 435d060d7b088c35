package es.raltalix.project.android.data.remote.cover.dto

/** The programme category of a cover item. */
data class CategoryDto(
	val id: Long?,
	val slug: String?,
	val title: String?,
	val presenter: String?,
	val schedule: String?,
	val image: String?
)
