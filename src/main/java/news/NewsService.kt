package news

import es.raltalix.project.android.data.remote.cover.dto.ContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.CoverDto
import es.raltalix.project.android.data.remote.cover.dto.ModulesDto

/** The news service (its Retrofit API). */
interface NewsService {
    suspend fun getCovers(category: String): List<CoverDto>
    suspend fun getNewsById(id: Long): NewsDto
}

/** One news item as the service sends it. */
data class NewsDto(
    val id: Long? = null,
    val webUrl: String? = null,
    val mainImageId: Long? = null,
    val modules: ModulesDto? = null,
    val contentModels: ContentModelsDto? = null
)
