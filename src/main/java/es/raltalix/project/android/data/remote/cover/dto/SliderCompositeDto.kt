package es.raltalix.project.android.data.remote.cover.dto

/** A slider module of podcasts or programmes. */
data class SliderCompositeDto(
	val podcastItems: List<SliderItemDto>?,
	val programItems: List<SliderItemDto>?
)
