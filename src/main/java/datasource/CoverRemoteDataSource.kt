package datasource

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** A cover's modules from the content service (the network source behind it is not in the tree). */
interface CoverRemoteDataSource {
    fun getCover(): Flow<FetchResult<List<CoverBo>>>
}
