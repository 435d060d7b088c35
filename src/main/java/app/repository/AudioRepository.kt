package app.repository

import app.detail.EpisodeDetailBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** An episode's detail by its id (nothing in the program creates one). */
interface AudioRepository {
    fun getAudio(id: Long): Flow<FetchResult<EpisodeDetailBo>>
}
