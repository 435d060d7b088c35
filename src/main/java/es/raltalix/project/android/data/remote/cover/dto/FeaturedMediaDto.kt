package es.raltalix.project.android.data.remote.cover.dto

/** A featured media entry of a module. */
data class FeaturedMediaDto(
	val title: List<TextDto>?,
	val subtitle: List<TextDto>?,
	val presenter: List<TextDto>?,
	val schedule: List<TextDto>?,
	val contentModels: List<FeaturedContentModelsDto>?
)
