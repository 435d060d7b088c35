package feature.rac.viewmodel

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The RAC cover's modules (the network source behind it is not in the tree). */
interface RacRepository {
    fun fetchRacCover(): Flow<FetchResult<List<CoverBo>>>
}
