/*
 * Converts highlight assets into HighlightDto entries and picks an audio or a video shape from the
 * asset's type. In both shapes the media URL goes into exactly one track list, the other track
 * slot is null, and the thumb becomes a single thumbnail.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.AssetDto
import io.buildup.broadcastingstations.model.Audio
import io.buildup.broadcastingstations.model.Preset
import io.buildup.broadcastingstations.model.Thumb
import io.buildup.broadcastingstations.model.Video
import io.buildup.broadcastingstations.model.dto.HighlightDto

class AssetDtoToHighlightDtoMapper {

    companion object {
        private const val TYPE_VIDEO = "video"
        private const val PRESET_VIDEO_UID = "P_MOBILE"
        private const val PRESET_VIDEO_NAME = "Mobile Preset"
        private const val PRESET_AUDIO_UID = "P_LOW_A"
        private const val PRESET_AUDIO_NAME = "Low Quality"
        private const val PRESET_THUMB_UID = "P_THUMB"
        private const val PRESET_THUMB_NAME = "Thumbnail"
    }

    /**
     * Null input gives null, and each element maps one-to-one in order.
     */
    operator fun invoke(assetsDto: List<AssetDto>?): List<HighlightDto>? = assetsDto?.map { mapper(it) }

    private fun mapper(assetDto: AssetDto): HighlightDto {
        // Any type other than exactly "video", including a differently cased one, takes the audio
        // branch. That branch fills the audio list and passes null for video.
        return if (assetDto.type != TYPE_VIDEO) {
            HighlightDto(
                assetDto.id, assetDto.date, assetDto.date, assetDto.title, assetDto.theme, assetDto.webUrl,
                "", assetDto.type, assetDto.startTime,
                listOf(
                    Audio(
                        "1", assetDto.media, assetDto.thumb, Preset(PRESET_AUDIO_UID, PRESET_AUDIO_NAME)
                    )
                ), null,
                listOf(
                    Thumb(
                        "2", assetDto.thumb, Preset(PRESET_THUMB_UID, PRESET_THUMB_NAME)
                    )
                )
            )
        } else {
            // In the video branch the audio slot is null and the video list holds the media with
            // the mobile preset; the empty string argument is the same in both branches.
            HighlightDto(
                assetDto.id, assetDto.date, assetDto.date, assetDto.title, assetDto.theme, assetDto.webUrl,
                "", assetDto.type, assetDto.startTime, null,
                listOf(
                    Video(
                        "1", assetDto.media, assetDto.thumb, Preset(PRESET_VIDEO_UID, PRESET_VIDEO_NAME)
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
}
