package app.radio.streaming

import es.raltalix.project.android.player.service.RadioService

/**
 * Suspends until fetchCurrentStreamingByDay returns and adds no behavior of its own.
 */
suspend fun RadioService.updateStreaming() {
    fetchCurrentStreamingByDay()
}
