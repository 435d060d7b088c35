package app.repository

import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** An episode category's news list, as detail modules (nothing in the program creates one). */
interface NewsRepository {
    fun getNewsList(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
