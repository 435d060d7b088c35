package quarifen.viewmodel

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** A section's news modules (the network source behind it is not in the tree). */
interface NewsRepository {
    fun fetchNews(section: String): Flow<FetchResult<List<CoverBo>>>
}
