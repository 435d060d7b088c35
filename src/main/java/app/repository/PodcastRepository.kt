package app.repository

import app.detail.DetailModuleBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** An episode category's podcast list, as detail modules (nothing in the program creates one). */
interface PodcastRepository {
    fun getPodcastList(id: Long): Flow<FetchResult<List<DetailModuleBo>>>
}
