package app.bottomsheet

import app.player.m3u.MediaItemMapper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Suspends until the launched play request for this item has finished.
 */
suspend fun BottomSheetViewModel.onStreamingPlayClick(item: ListItem) = coroutineScope {

    launch {
        val mediaItem = MediaItemMapper.toMediaItem(item.toAudioItem())
        uiMediaManager.playItems(listOf(mediaItem.resolve(source = "APP-EXAMPLE-ANDROID")), true)
    }
}
