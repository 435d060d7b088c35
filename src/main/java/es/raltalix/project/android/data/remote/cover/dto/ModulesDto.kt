/*
 * Maps a JSON object whose snake_case keys, named in each @Json annotation, hold arrays of title,
 * ranking-column, listing, manual and composite entries into Kotlin lists. Every property is
 * nullable, so the generated adapter sets any absent or null key to null rather than failing, and
 * callers must null-check each list before use.
 */
package es.raltalix.project.android.data.remote.cover.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Some Kotlin names differ from their JSON keys, e.g. the "embed" key fills embedHtml and
 * "slider_podcasts_title" fills sliderPodcastTitle, so match payload fields by the annotation's
 * name.
 */
@JsonClass(generateAdapter = true)
data class ModulesDto(
	@Json(name = "featured_podcast_title") val featuredPodcastTitle: List<TitleDto>?,
	@Json(name = "rankings_title") val rankingsTitle: List<TitleDto>?,
	@Json(name = "slider_podcasts_title") val sliderPodcastTitle: List<TitleDto>?,
	@Json(name = "slider_programs_title") val sliderProgramsTitle: List<TitleDto>?,
	@Json(name = "triplets_slider_title") val tripletsSliderTitle: List<TitleDto>?,
	@Json(name = "html") val html: List<TitleDto>?,
	@Json(name = "embed") val embedHtml: List<TitleDto>?,
	@Json(name = "rankings_column") val rankingsColumn: List<RankingColumnDto>?,
	@Json(name = "featured_podcast_listing") val featuredPodcastListing: List<ListingDto>?,
	@Json(name = "module_listing") val moduleListing: List<ListingDto>?,
	@Json(name = "triplets_slider_listing") val tripletsSliderListing: List<ListingDto>?,
	@Json(name = "featured_podcast_manual") val featuredPodcastManual: List<FeaturedManualDto>?,
	@Json(name = "slider_podcasts_composite") val sliderPodcastComposite: List<SliderCompositeDto>?,
	@Json(name = "slider_programs_composite") val sliderProgramComposite: List<SliderCompositeDto>?,
	@Json(name = "title") val title: List<TitleDto>?,
	@Json(name = "subtitle") val subtitle: List<SubTitleDto>?,
	@Json(name = "pretitle") val pretitle: List<PretitleDto>?
)
