package es.raltalix.project.android.data.remote.cover.dto

/** An item of a listing module. */
data class ListingItemDto(
	val id: Long?,
	val title: String?,
	val slug: String?,
	val template: String?,
	val readTime: Long?,
	val mainImageId: Long?,
	val category: CategoryDto?,
	val authors: List<AuthorDto>?,
	val publishedAt: PublishedDto?,
	val contentModels: ContentModelsDto?
)
