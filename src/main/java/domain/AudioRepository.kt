package domain

import audio.AudioBo

/** The downloaded audios: read, save, delete, and a page of them. */
interface AudioRepository {
    suspend fun getAudios(): List<AudioBo>

    suspend fun deleteAudio(id: Long)

    suspend fun saveAudio(audio: AudioBo)

    suspend fun getAudioPage(id: Long): List<AudioBo>
}
