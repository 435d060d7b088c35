package app.episode

import app.content.ContentType
import app.model.DateTime
import app.vo.ContentModelsVo

/** An episode as its detail screen shows it. */
data class EpisodeDetail(
    val id: Long = 0,
    val templateId: ContentType = ContentType.Unknown,
    val slug: String = "",
    val categoryId: Long = 0,
    val imageUrl: String = "",
    val categoryTitle: String = "",
    val title: String = "",
    val postTitle: String = "",
    val track: String = "",
    val publishedAt: DateTime = DateTime(),
    val contentModels: ContentModelsVo = ContentModelsVo()
)
