package app.data.schedule

import androidx.media3.common.MediaItem
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The live schedule the player plays on when an audio ends (autoplay). */
interface ScheduleRepository {
    fun load(): Flow<FetchResult<List<MediaItem>>>
}
