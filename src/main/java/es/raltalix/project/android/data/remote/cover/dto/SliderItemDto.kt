package es.raltalix.project.android.data.remote.cover.dto

/** A slider entry; secondaryMedia stands in when featuredMedia is empty. */
data class SliderItemDto(
	val featuredMedia: List<FeaturedMediaDto>?,
	val secondaryMedia: List<FeaturedMediaDto>?
)
