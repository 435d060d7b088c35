/*
 * Fetches the programs for the current day's name and passes each emitted result to
 * FetchStreamingResultCoroutine, which builds and loads the playlist.
 */
package app.radio.streaming

import app.mapper.currentDayIndex
import app.mapper.dayName
import es.raltalix.project.android.player.service.RadioService
import kotlinx.coroutines.flow.collectLatest

suspend fun RadioService.fetchMainStreamingByDay() {
    val streamingFlow = getAllStreamingByDayUseCase(dayName(currentDayIndex()))
    streamingFlow.collectLatest(FetchStreamingResultCoroutine(this))
}
