package app.data.stream

import androidx.media3.common.MediaItem
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The live streams of a station. */
interface StreamRepository {
    fun load(id: String): Flow<FetchResult<List<MediaItem>>>
}
