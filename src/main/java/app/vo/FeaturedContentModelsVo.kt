package app.vo

import app.content.ContentType

/**
 * Featured ContentModels View Object base representation of the FeaturedContentModels:
 * - id
 * - type
 */
data class FeaturedContentModelsVo(
    val id: Long = 0,
    val type: ContentType = ContentType.Unknown
)
