/*
 * Converts timeline assets into audio program entries. Each entry wraps the asset's media as one
 * low-quality audio track and its thumb as one thumbnail.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.AssetDto
import io.buildup.broadcastingstations.model.Audio
import io.buildup.broadcastingstations.model.BroadcastProgramAudioDto
import io.buildup.broadcastingstations.model.Preset
import io.buildup.broadcastingstations.model.Thumb

class AssetDtoToBroadcastProgramAudioDtoMapper {

    companion object {
        private const val PRESET_AUDIO_UID = "P_LOW_A"
        private const val PRESET_AUDIO_NAME = "Low Quality"
        private const val PRESET_THUMB_UID = "P_THUMB"
        private const val PRESET_THUMB_NAME = "Thumbnail"
    }

    /**
     * A null input list yields null rather than an empty list, an empty list maps to an empty
     * list, and elements keep their order.
     */
    operator fun invoke(assetsDto: List<AssetDto>?): List<BroadcastProgramAudioDto>? = assetsDto?.map { mapper(it) }

    private fun mapper(assetDto: AssetDto): BroadcastProgramAudioDto {
        // The asset date fills both date slots, and the fixed ids "1" and "2" are the same for
        // every asset.
        return BroadcastProgramAudioDto(
            assetDto.id, assetDto.date, assetDto.date, assetDto.title, assetDto.theme,
            assetDto.webUrl, assetDto.type, assetDto.startTime,
            listOf(
                Audio(
                    "1", assetDto.media, assetDto.thumb, Preset(PRESET_AUDIO_UID, PRESET_AUDIO_NAME)
                )
            ),
            listOf(
                Thumb(
                    "2", assetDto.thumb, Preset(PRESET_THUMB_UID, PRESET_THUMB_NAME)
                )
            )
        )
    }
}
