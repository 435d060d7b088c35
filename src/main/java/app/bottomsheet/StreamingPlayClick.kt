/*
 * Plays a chosen list entry by turning it into a media item, resolving its stream and handing that
 * single item to the media manager.
 */
package app.bottomsheet

import app.mapper2.toMediaItem
import app.vo.StreamingItem
import media.MediaItemUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun BottomSheetViewModel.onStreamingPlayClick(item: StreamingItem) = coroutineScope {

    launch {
        val mediaItem = item.toAudioItem().toMediaItem()
        uiMediaManager.play(listOf(MediaItemUtils.resolveStream(mediaItem, "APP-EXAMPLE-ANDROID")), true)
    }
}
