package app.data.repository

import audio.AudioBo
import database.AudioEntity

/** The device's store of downloaded audios that DataRepository reads and writes (nothing in the program creates one). */
interface DataSource {
    suspend fun getAudios(): List<AudioEntity>

    suspend fun deleteAudio(id: Long)

    suspend fun insert(audio: AudioEntity)

    suspend fun fetchPage(id: Long): List<AudioBo>
}
