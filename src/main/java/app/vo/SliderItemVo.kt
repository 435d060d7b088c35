/*
 * Wraps one slider entry around a single featured media value, defaulting to FeaturedMediaVo().
 */
package app.vo

data class SliderItemVo(
    val featuredMedia: FeaturedMediaVo = FeaturedMediaVo()
)
