/*
 * Implements AudioRepository on top of a DataSource by copying each field one to one between
 * database AudioEntity rows and domain AudioBo objects, in both directions. getAudios maps the
 * list the data source returns, and saveAudio builds one entity per call. Deletes and page fetches
 * go straight through to the data source.
 */
package app.data.repository

import database.AudioEntity
import domain.AudioRepository
import audio.AudioBo

class DataRepository(private val dataSource: DataSource) : AudioRepository {
    override suspend fun getAudios(): List<AudioBo> {
        val entities = dataSource.getAudios()
        // An empty entity list gives an empty result, and entities keep their order.
        return entities.map {
            AudioBo(
                id = it.id,
                title = it.title,
                subTitle = it.subTitle,
                streamingUrl = it.streamingUrl,
                imageUrl = it.imageUrl,
                audioType = it.audioType,
                author = it.author,
                startDate = it.startDate,
                endDate = it.endDate,
                schedule = it.schedule,
                from = it.from,
                to = it.to,
                contentUrl = it.contentUrl
            )
        }
    }

    override suspend fun deleteAudio(id: Long) {
        dataSource.deleteAudio(id)
    }

    override suspend fun saveAudio(audio: AudioBo) {
        dataSource.insert(
            AudioEntity(
                id = audio.id,
                title = audio.title,
                subTitle = audio.subTitle,
                streamingUrl = audio.streamingUrl,
                imageUrl = audio.imageUrl,
                audioType = audio.audioType,
                author = audio.author,
                startDate = audio.startDate,
                endDate = audio.endDate,
                schedule = audio.schedule,
                from = audio.from,
                to = audio.to,
                contentUrl = audio.contentUrl
            )
        )
    }

    override suspend fun getAudioPage(id: Long): List<AudioBo> {
        // Unlike getAudios, this does no entity mapping and returns fetchPage's result as it is.
        return dataSource.fetchPage(id)
    }
}
