package es.raltalix.project.android.data.remote.cover.dto

/** A listing module: its template, title and items. */
data class ListingDto(
	val template: String?,
	val title: String?,
	val items: List<ListingItemDto>?
)
