package app.repository

import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** An episode category's monologue list, as detail modules (nothing in the program creates one). */
interface MonologueRepository {
    fun getMonologueList(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
