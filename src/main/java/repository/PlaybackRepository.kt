package repository

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The show cover's modules (the network source behind it is not in the tree). */
interface PlaybackRepository {
    fun getCover(): Flow<FetchResult<List<CoverBo>>>
}
