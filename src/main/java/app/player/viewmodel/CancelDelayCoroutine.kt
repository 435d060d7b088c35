/*
 * Cuts the queue down to the current audio item alone; does nothing when there is none.
 */
package app.player.viewmodel

class CancelDelayCoroutine(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke() {
        val currentAudioItem = viewModel.mediaManager.currentAudio()
        currentAudioItem?.let {
            val newQueue = listOf(currentAudioItem)
            viewModel.mediaManager.play(newQueue, false)
        }
    }
}
