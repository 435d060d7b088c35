/*
 * Turns one fetch result into the player's queue. On success, programs and sub-programs become
 * media items, the playable count is reported, and the resolved playlist replaces the queue. On
 * failure, a default playlist is loaded. Any other result leaves the player untouched.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import result.FetchResult
import es.raltalix.project.android.player.service.RadioService
import app.player.m3u.toMediaItem
import app.player.m3u.toStreamingMediaItem
import media.MediaItemUtils
import playlist.PlaylistFactory
import program.ProgramBo
import timber.log.Timber

class FetchStreamingResultCoroutine(private val service: RadioService) : suspend (FetchResult<List<ProgramBo>>) -> Unit {
    override suspend fun invoke(result: FetchResult<List<ProgramBo>>) {
        var isMediaError = false

        if (result is FetchResult.FetchSuccess) {
            val fragments = arrayListOf<MediaItem>()

            // Each program's item is followed directly by its sub-program items, so the order is
            // program, its subs, then the next program.
            result.data.forEach { programBo ->
                fragments.add(programBo.toMediaItem())
                fragments.addAll(programBo.subPrograms.map { subProgramBo ->
                    subProgramBo.toStreamingMediaItem()
                })
            }

            val onDemandCount = fragments.count { streaming ->
                MediaItemUtils.isPlayable(streaming)
            }

            // For example, a base count of 3 plus 4 playable items reports 7.
            service.uiMediaManager.count(service.baseMediaCount() + onDemandCount)

            val list = MediaItemUtils.resolveStream(PlaylistFactory.create(fragments), service.refererValue)

            finish(list)
            return
        }

        if (result is FetchResult.FetchFailure) {
            isMediaError = true
            Timber.tag("RadioService").e("fetchMainStreamingByDay Failed")
        }

        if (isMediaError) {
            finish(MediaItemUtils.resolveStream(PlaylistFactory.createDefault(), service.refererValue))
        }
    }

    private fun finish(data: MediaItem) {
        // Without a media session this does nothing; otherwise the queue becomes this single
        // resolved item.
        service.mediaSession?.let { SetStreamingListAction(service, listOf(data))() }
    }
}
