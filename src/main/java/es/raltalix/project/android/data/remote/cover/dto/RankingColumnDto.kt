package es.raltalix.project.android.data.remote.cover.dto

/** A column of a rankings module. */
data class RankingColumnDto(
	val listing: List<ListingDto>?
)
