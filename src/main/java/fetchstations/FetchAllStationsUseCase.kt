package fetchstations

import kotlinx.coroutines.flow.Flow
import result.FetchResult
import station.RadioStationDto

/** The local stations the server lists. */
interface FetchAllStationsUseCase {
    operator fun invoke(): Flow<FetchResult<List<RadioStationDto>>>
}
