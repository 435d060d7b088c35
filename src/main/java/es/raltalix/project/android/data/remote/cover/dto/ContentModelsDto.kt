package es.raltalix.project.android.data.remote.cover.dto

/** The media and pages attached to a cover or item. */
data class ContentModelsDto(
	val image: List<ImageDto>?,
	val audio: List<CoverAudioDto>?,
	val video: List<CoverVideoDto>?,
	val status: List<StatusDto>?,
	val page: List<ListingItemDto>?
)
