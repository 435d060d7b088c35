/*
 * Groups content lists by kind; each defaults to an empty list, so absent kinds need no null
 * checks.
 */
package app.model

data class ContentModelsBo(
    val image: List<ImageBo> = emptyList(),
    val audio: List<CoverAudioBo> = emptyList(),
    val video: List<CoverVideoBo> = emptyList(),
    val category: List<Status> = emptyList(),
    val page: List<ListingItemBo> = emptyList()
)
