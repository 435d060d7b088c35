/*
 * Converts an audio item to a media item, resolves its stream and plays it as a one-item list.
 */
package podcasts

import media.MediaItemUtils
import app.audio.AudioItem
import app.mapper2.toMediaItem

suspend fun playAudioFromModuleCoroutine(viewModel: PodcastsListViewModel, module: AudioItem) {
    val media = module.toMediaItem()

    val taggedItem = MediaItemUtils.resolveStream(media, "YOUR_APP_ID")

    viewModel.uiMediaManager.play(listOf(taggedItem), true)
}
