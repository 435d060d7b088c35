/*
 * Declares the contract between the domain layer and the media player. Callers start audio from a
 * URL, or video into a PlayerView, in a coroutine scope they supply, with an optional delay. They
 * drive it with seek, skip, pause and stop, and query its position, duration and running state.
 * The current URL, media, audio type and delay are exposed as mutable properties.
 */
package es.melrevex.group.domainlayer.feature.player

import com.google.android.exoplayer2.ui.PlayerView

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge
import es.melrevex.group.domainlayer.domain.MediaXBo
import es.melrevex.group.player.SdosPlayerStatusEnum

import kotlinx.coroutines.CoroutineScope

interface PlayerDomainBridge : BaseDomainLayerBridge, MediaPlayerDataInfo {
    /**
     * audioType defaults to Streaming, while delay has no default and must be passed explicitly,
     * even as null.
     */
    fun playAudio(autoPlay: Boolean, url: String?, audioType: AudioType = AudioType.Streaming,
                  delay: Long?, scope: CoroutineScope)

    fun playAudioFromControl(delay: Long?, scope: CoroutineScope)
    fun updateAudioState(state: SdosPlayerStatusEnum)
    fun seekTo(millis: Long)
    fun forward(millis: Long)
    fun rewind(millis: Long)
    /**
     * The playerView parameters default to null, so audio-only callers can omit them.
     */
    fun playPause(playerView: PlayerView? = null)
    fun pause(playerView: PlayerView? = null)
    fun stop(playerView: PlayerView? = null)
    fun release()
    fun releaseFromService()
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    var currentUrl: String
    var currentMedia: MediaXBo?
    var audioRingingType: AudioType
    var delay: Long?
    fun restartPlayerDuration()
    fun changeDelay(millis: Long?)
    fun playVideo(url: String?, audioType: AudioType, playerView: PlayerView, scope: CoroutineScope)
    fun isPlayerPaused(): Boolean
    fun isPlayerRunning(): Boolean
    var isVideoRunning: Boolean
    fun restorePlayer()
    fun updateAudioTypeFromPlayer(newAudioType: AudioType)
    fun updateAudioFromPlayer(newAudio: String)
}
