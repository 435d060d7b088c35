/*
 * Bundles a module's title and type string with its listing, featured media, rankings, slider and
 * HTML items, all empty by default.
 */
package app.vo

data class ModulesVo(
    val title: String = "",
    val listing: ListingVo = ListingVo(),
    val featuredMedia: List<FeaturedMediaVo> = emptyList(),
    val rankings: List<RankingColumnVo> = emptyList(),
    val sliderItems: List<SliderItemVo> = emptyList(),
    val htmlItems: List<HtmlVo> = emptyList(),
    val moduleType: String = ""
)
