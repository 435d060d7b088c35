/*
 * Declares a source of cover module lists with one suspending fetch per named list. Each fetch
 * returns a flow carrying FetchSuccess with the covers or FetchFailure with the error, so callers
 * suspend to get the flow and then collect it.
 */
package source

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The 13 cover lists, each as a flow of its fetch result. */
interface ContentSource {
    /**
     * All fetches share one signature, so callers can treat them interchangeably, for example as a
     * list of function references.
     */
    suspend fun fetchFeatured(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchPopular(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchRecent(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchTopRated(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchNew(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchTrending(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchSuggested(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchArchive(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchLive(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchPodcasts(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchShows(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchNearby(): Flow<FetchResult<List<CoverBo>>>
    suspend fun fetchSaved(): Flow<FetchResult<List<CoverBo>>>
}
