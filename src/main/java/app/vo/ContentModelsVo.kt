package app.vo

/**
 * ContentModels View Object base representation of the ContentModels:
 * - image
 * - audio
 * - video
 * - category
 * - page
 */
data class ContentModelsVo(
    val image: List<ImageVo> = emptyList(),
    val audio: List<CoverAudioVo> = emptyList(),
    val video: List<CoverVideoVo> = emptyList(),
    val category: List<String> = emptyList(),
    val page: List<ListingItemVo> = emptyList()
)
