package app.model

/** A slider entry: the featured media it shows. */
data class SliderComposite(val featuredMedia: List<FeaturedMediaBo> = emptyList())
