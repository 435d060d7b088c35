package app.radio.streaming

import common.currentDay
import es.raltalix.project.android.player.service.RadioService
import kotlinx.coroutines.flow.collectLatest

suspend fun RadioService.fetchMainStreamingByDay() {
    val disposable = getAllStreamingByDayUseCase(currentDay())
    // collectLatest cancels handling of an earlier result once a newer one arrives.
    disposable.collectLatest(FetchStreamingResultCoroutine(this))
}
