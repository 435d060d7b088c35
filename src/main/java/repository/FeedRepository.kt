package repository

import kotlinx.coroutines.flow.Flow
import result.FetchResult
import station.RadioStationDto

/** The local stations of the feed, as a flow of their fetch result. */
interface FeedRepository {
    suspend fun fetchFeed(): Flow<FetchResult<List<RadioStationDto>>>
}
