package repository

import audio.AudioBo
import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** The downloaded audios kept on the device, as the timer-package sources read and write them. */
interface AudioRepository {
    /** Whether the audio with this id is downloaded. */
    suspend fun checkCondition(executionTime: Long): Flow<FetchResult<Boolean>>

    suspend fun delay(durationMillis: Long)

    suspend fun insertItem(item: AudioBo)

    suspend fun getItems(): Flow<FetchResult<List<AudioBo>>>
}
