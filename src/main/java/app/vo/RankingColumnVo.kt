/*
 * Wraps one ranking column as a list of listings, empty by default.
 */
package app.vo

data class RankingColumnVo(
    val listing: List<ListingVo> = emptyList()
)
