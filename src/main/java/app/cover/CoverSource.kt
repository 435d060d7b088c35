package app.cover

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** A section's cover: its modules, fetched from the server. */
interface CoverSource {
    fun fetchCover(): Flow<FetchResult<List<CoverBo>>>
}
