/*
 * Declares the calls that drive playback and the state that callers share with it. playAudio and
 * playVideo start an item, and the transport calls then act on it. playerState, currentProgram and
 * mediaInfo are read and set from outside.
 */
package es.melrevex.group.domainlayer.repository

import com.google.android.exoplayer2.ui.PlayerView

import es.melrevex.group.domainlayer.domain.LiveBo
import es.melrevex.group.domainlayer.domain.MediaInfoBo
import es.melrevex.group.player.AudioType
import es.melrevex.group.player.SdosPlayerStatusEnum

import kotlinx.coroutines.CoroutineScope

/**
 * The player (ExoPlayer 2) as the domain layer drives it.
 */
interface PlayerRepository {
    val audioRingingType: AudioType
    var playerState: SdosPlayerStatusEnum
    var currentProgram: LiveBo?
    var mediaInfo: MediaInfoBo?

    fun playAudio(autoPlay: Boolean, url: String?, type: AudioType, delay: Long?, scope: CoroutineScope)
    /**
     * Unlike playAudio, this takes no autoplay flag or delay and needs a non-null PlayerView,
     * while the transport calls below accept a null one.
     */
    fun playVideo(url: String?, type: AudioType, playerView: PlayerView, scope: CoroutineScope)
    fun playPause(playerView: PlayerView?)
    fun pause(playerView: PlayerView?)
    fun stop(playerView: PlayerView?)
    fun release()
    fun releaseFromService()
    fun forward(millis: Long)
    fun rewind(millis: Long)
    fun seekTo(millis: Long)
    fun changeDelay(millis: Long?)
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun restorePlayer()
    fun restartPlayerDuration()
    fun updateAudioFromPlayer(newAudio: String)
    fun updateAudioTypeFromPlayer(newAudioType: AudioType)
}
