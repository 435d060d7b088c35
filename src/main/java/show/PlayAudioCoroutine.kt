package show

import app.audio.AudioItem
import app.mapper2.toMediaItem
import media.MediaItemUtils

/**
 * Plays the given audio item through the view model's media manager.
 */
class PlayAudioCoroutine(
    private val viewModel: ShowViewModel,
    private val module: AudioItem
) {
    suspend operator fun invoke() {

        // The single audio item is wrapped in a one-element list because play takes a
        // list.
        viewModel.uiMediaManager.play(
            listOf(
                MediaItemUtils.resolveStream(
                    module.toMediaItem(),
                    "APP-EXAMPLE-ANDROID"
                )
            ),
            true
        )
    }
}
