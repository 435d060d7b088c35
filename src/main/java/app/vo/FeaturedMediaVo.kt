package app.vo

/**
 * FeaturedMedia View Object base representation of the FeaturedMedia:
 * - title
 * - subtitle
 * - presenter
 * - schedule
 * - contentModels
 */
data class FeaturedMediaVo(
    val title: String = "",
    val subtitle: String = "",
    val presenter: String = "",
    val schedule: String = "",
    val contentModels: List<FeaturedContentModelsVo> = emptyList()
)
