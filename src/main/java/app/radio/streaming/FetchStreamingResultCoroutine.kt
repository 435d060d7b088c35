package app.radio.streaming

import androidx.media3.common.MediaItem
import result.FetchResult
import es.raltalix.project.android.player.service.RadioService
import mapper.mapProgram
import mapper.mapSubProgram
import playback.isPlayable
import playback.runOnPlayer
import playback.withReferer
import streams.defaultStreamingMediaItem
import streams.streamingMediaItem
import timber.log.Timber

class FetchStreamingResultCoroutine(private val service: RadioService) : suspend (FetchResult) -> Unit {
    override suspend fun invoke(result: FetchResult) {
        var isMediaError = false

        if (result is FetchResult.FetchSuccess) {
            val fragments = arrayListOf<MediaItem>()

            // Each program is followed directly by its own sub-programs, so queue order is
            // program, subs, next program.
            result.programs.forEach { programBo ->
                fragments.add(mapProgram(programBo))
                fragments.addAll(programBo.subPrograms.map { subProgramBo ->
                    mapSubProgram(subProgramBo)
                })
            }

            val onDemandCount = fragments.count { streaming ->
                streaming.isPlayable()
            }

            // Only playable fragments add to the count, e.g. base 2 plus 3 playable gives 5.
            service.uiMediaManager.setMediaCount(service.baseMediaCount() + onDemandCount)

            val list = streamingMediaItem(fragments).withReferer(service.refererValue)

            finish(list)
            // Returning here keeps a success from reaching the fallback below.
            return
        }

        if (result is FetchResult.FetchFailure) {
            isMediaError = true
            Timber.tag("RadioService").e("fetchMainStreamingByDay Failed")
        }

        // Results that are neither success nor failure leave the player untouched.
        if (isMediaError) {
            finish(defaultStreamingMediaItem().withReferer(service.refererValue))
        }
    }

    private fun finish(data: MediaItem) {
        // Skipped entirely when there is no media session.
        service.mediaSession?.runOnPlayer(SetStreamingListAction(service, listOf(data)))
    }
}
