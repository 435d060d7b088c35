/*
 * Pauses the current player for a set span, with the delayed flag set for that span, then resumes
 * it.
 */
package app.player.viewmodel

import kotlinx.coroutines.delay

class DelayAcceptedCoroutine(
    private val viewModel: PlayerViewModel,
    private val time: List<Long> // minutes and seconds
) {
    suspend operator fun invoke() {
        val player = viewModel.mediaManager.currentPlayer()
        player?.pause()

        viewModel.setDelayed(true)
        // For [2, 30] this waits (120 + 30) * 1000 = 150000 ms.
        delay((time[0] * 60 + time[1]) * 1000)
        viewModel.setDelayed(false)
        player?.play()
    }
}
