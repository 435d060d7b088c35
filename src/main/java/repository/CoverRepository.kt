package repository

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** A cover's modules (the network source behind it is not in the tree). */
interface CoverRepository {
    fun getCover(): Flow<FetchResult<List<CoverBo>>>
}
