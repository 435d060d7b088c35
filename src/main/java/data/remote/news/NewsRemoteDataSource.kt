package data.remote.news

import app.model.CoverBo
import app.news.NewsBo

/** The news covers of a category and single news items, from the content service. */
interface NewsRemoteDataSource {
    suspend fun getCovers(category: String): List<CoverBo>
    suspend fun getNewsById(id: Long): NewsBo
}
