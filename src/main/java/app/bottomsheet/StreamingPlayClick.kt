package app.bottomsheet

import app.audio.AudioItem
import app.audio.AudioType
import app.mapper2.toMediaItem
import app.vo.StreamingItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import media.MediaItemUtils

/**
 * Suspends until the launched play request for this item has finished.
 */
suspend fun BottomSheetViewModel.onStreamingPlayClick(item: StreamingItem) = coroutineScope {

    launch {
        val mediaItem = item.toAudioItem().toMediaItem()
        uiMediaManager.play(listOf(MediaItemUtils.resolveStream(mediaItem, "APP-EXAMPLE-ANDROID")), true)
    }
}

/** A row of the live list as an audio: a station's own stream, or a programme of the schedule. */
private fun StreamingItem.toAudioItem() = AudioItem(
    title = title,
    track = link,
    imageUrl = image,
    audioType = if (folder == "StationStreaming") AudioType.StationStreaming else AudioType.Streaming,
)
