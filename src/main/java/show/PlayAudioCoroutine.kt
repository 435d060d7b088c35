package show

import app.audio.AudioItem
import mapper.toMediaItem
import media.MediaItemUtils

/**
 * Plays the given audio item through the view model's media manager.
 */
class PlayAudioCoroutine(
    private val viewModel: ShowViewModel,
    private val module: AudioItem
) {
    suspend operator fun invoke() {

        // The single audio item is wrapped in a one-element list because playMediaItems takes a
        // list.
        viewModel.uiMediaManager.playMediaItems(
            listOf(
                MediaItemUtils.prepare(
                    module.toMediaItem(),
                    "APP-EXAMPLE-ANDROID"
                )
            ),
            true
        )
    }
}
