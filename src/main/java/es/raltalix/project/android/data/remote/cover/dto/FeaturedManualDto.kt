package es.raltalix.project.android.data.remote.cover.dto

/** A hand-picked group of featured media. */
data class FeaturedManualDto(
	val items: List<FeaturedMediaDto>?
)
