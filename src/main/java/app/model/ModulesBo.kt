/*
 * Module lists by kind, used as CoverBo.modules; every list defaults to empty, so a missing module
 * kind reads as an empty list rather than null.
 */
package app.model

data class ModulesBo(
    val title: List<Title> = emptyList(),
    val subtitle: List<SubTitle> = emptyList(),
    val pretitle: List<PretitleBo> = emptyList(),
    val rankingsColumn: List<RankingColumn> = emptyList(),
    val listing: List<ListingBo> = emptyList(),
    val featuredMedia: List<FeaturedMediaBo> = emptyList(),
    val sliderItems: List<SliderComposite> = emptyList(),
    val html: List<Title> = emptyList()
)
