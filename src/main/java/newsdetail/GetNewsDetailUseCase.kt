package newsdetail

import app.news.NewsBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** One news item by its id, from the server. */
interface GetNewsDetailUseCase {
    fun getNewsDetail(id: Long): Flow<FetchResult<NewsBo>>
}
