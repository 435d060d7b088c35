package repository

import app.model.CoverBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The podcasts cover's modules (the network source behind it is not in the tree). */
interface PodcastsRepository {
    fun fetchPodcastCover(): Flow<FetchResult<List<CoverBo>>>
}
