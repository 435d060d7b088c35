package app.mapper2

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.audio.AudioItem
import app.mapper.toCoverVo
import app.model.CoverBo
import app.model.ModuleBo
import app.vo.CoverVo

/** The player's item for an audio: its track as the stream, its texts and art as metadata. */
fun AudioItem.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(id.toString())
    .setUri(track)
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(categoryTitle)
            .setArtworkUri(imageUrl.takeIf { it.isNotEmpty() }?.let { android.net.Uri.parse(it) })
            .setExtras(Bundle().apply {
                putLong("CategoryId", categoryId)
                putString("AudioType", audioType.name)
                putString("SectionType", contentType.name)
            })
            .build()
    )
    .build()

/** A cover as the screens' value object (the models under app.vo); app.mapper.toModuleVo makes it a module. */
fun CoverBo.toEpisode(): CoverVo = toCoverVo()

/** A named section as the screens' value object. */
fun ModuleBo.toEpisode(): CoverVo = toCoverVo()
