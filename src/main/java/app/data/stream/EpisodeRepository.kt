package app.data.stream

import app.audio.AudioItem
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The audio the player falls back on when no live stream is on. */
interface EpisodeRepository {
    fun load(): Flow<FetchResult<AudioItem>>
}
