package app.model

/** A column of a rankings module. */
data class RankingColumn(val listing: List<ListingBo> = emptyList())
