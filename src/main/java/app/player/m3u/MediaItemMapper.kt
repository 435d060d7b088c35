/*
 * Converts program, sub-program and radio station objects into Media3 MediaItems. Each item gets
 * the same fixed album title and a Bundle of extras under string keys such as AudioType,
 * StartTime, EndTime and Net. The two program mappers differ only in AudioType and in how EndTime
 * is defined. The station mapper sets fixed times and has no schedule fields.
 */
package app.player.m3u

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import station.RadioStationDto
import program.ProgramBo
import program.SubProgramBo

/**
 * The title becomes the media id, so two programs with the same title get the same id.
 */
fun ProgramBo.toMediaItem(): MediaItem {

    val itemBuilder = MediaItem.Builder()
    itemBuilder.setMediaId(this.title)
    val metadata = MediaMetadata.Builder()
    metadata.setTitle(this.title)
    metadata.setDescription(this.lead)
    metadata.setArtworkUri(this.image.toUri())
    metadata.setAlbumTitle("Emisión Nacional")
    val extras = Bundle()
    extras.putString("AudioType", this.audioType)
    extras.putInt("StartTime", this.from)
    // A to of 0 is stored as 24 * 60 = 1440, so from 600 to 0 gives an EndTime of 1440. Any other
    // value is kept as it is.
    extras.putInt("EndTime", if(this.to == 0) 24 * 60 else this.to)
    extras.putString("Schedule", this.horario)
    extras.putString("Platform", this.platform)
    extras.putString("Head", this.head)
    extras.putBoolean("Priority", this.priority)
    extras.putString("Net", this.track?.url)
    metadata.setExtras(extras)
    itemBuilder.setMediaMetadata(metadata.build())
    // With no track, the URI is built from an empty string instead of null.
    itemBuilder.setUri((this.track?.url ?: "").toUri())
    // Build the media item.
    return itemBuilder.build()
}

fun SubProgramBo.toStreamingMediaItem(): MediaItem {

    val itemBuilder = MediaItem.Builder()
    itemBuilder.setMediaId(this.title)
    val metadata = MediaMetadata.Builder()
    metadata.setTitle(this.title)
    metadata.setDescription(this.lead)
    metadata.setArtworkUri(this.image.toUri())
    metadata.setAlbumTitle("Emisión Nacional")
    val extras = Bundle()
    extras.putString("AudioType", "Streaming")
    extras.putInt("StartTime", this.from)
    // Unlike the program mapper, a to of 0 is stored unchanged here.
    extras.putInt("EndTime", this.to)
    extras.putString("Schedule", this.horario)
    extras.putString("Platform", this.platform)
    extras.putString("Head", this.head)
    extras.putBoolean("Priority", this.priority)
    extras.putString("Net", this.track?.url)
    metadata.setExtras(extras)
    itemBuilder.setMediaMetadata(metadata.build())
    itemBuilder.setUri((this.track?.url ?: "").toUri())

    // Build the media item.
    return itemBuilder.build()
}
fun RadioStationDto.toStationMediaItem(): MediaItem {
    val itemBuilder = MediaItem.Builder()
    itemBuilder.setMediaId(this.id)
    val metadata = MediaMetadata.Builder()
    metadata.setTitle(this.title)
    metadata.setArtist("")
    metadata.setDescription("")
    metadata.setArtworkUri(this.image.toUri())
    metadata.setAlbumTitle("Emisión Nacional")
    val extras = Bundle()
    extras.putString("AudioType", "StationStreaming")
    // Every station gets StartTime 0 and EndTime 1440.
    extras.putInt("StartTime", 0)
    extras.putInt("EndTime", 24 * 60)
    extras.putString("Net", this.source?.url)
    metadata.setExtras(extras)
    itemBuilder.setMediaMetadata(metadata.build())
    // The source URL is passed through unchanged, so a missing source gives a null URI and not an
    // empty one.
    itemBuilder.setUri(this.source?.url)
    return itemBuilder.build()
}
