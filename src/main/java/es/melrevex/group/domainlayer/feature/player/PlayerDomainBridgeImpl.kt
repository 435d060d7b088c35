/*
 * Forwards playback commands from the domain layer to an injected PlayerRepository, translating
 * between the domain AudioType and the player module's AudioType of the same name. The class also
 * keeps a small amount of state of its own: the last URL, delay, media item and whether video was
 * last started. The two play methods set the video flag first, then hand off to the repository.
 * Afterwards they read the audio type back from the repository and store the URL.
 * playAudioFromControl later replays that stored URL, and release clears it before the repository
 * is released.
 */
package es.melrevex.group.domainlayer.feature.player

import com.google.android.exoplayer2.ui.PlayerView
import es.melrevex.group.domainlayer.domain.MediaXBo
import es.melrevex.group.domainlayer.domain.mediaXBoToLiveBo
import es.melrevex.group.domainlayer.domain.mediaXBoToMediaInfoBo
import es.melrevex.group.domainlayer.repository.PlayerRepository
import es.melrevex.group.player.SdosPlayerStatusEnum
import kotlinx.coroutines.CoroutineScope
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bridge to play content between hexagons
 */
class PlayerDomainBridgeImpl : PlayerDomainBridge, KoinComponent {

    /**
     * Resolved lazily through Koin. Because the audioRingingType initializer below calls
     * convertAudioType, the repository is already resolved when this object is constructed.
     */
    private val playerRepository: PlayerRepository by inject()

    /**
     * Current media information
     */
    override var currentMedia: MediaXBo? = null

    /**
     * Current audio type
     */
    override var audioRingingType: AudioType = convertAudioType()

    /**
     * Current url audio
     */
    override var currentUrl: String = ""

    /**
     * Current delay audio
     */
    override var delay: Long? = 0

    /**
     * Is video player running
     */
    override var isVideoRunning: Boolean = false

    /**
     * Convert player AudioType to domain layer AudioType
     */
    private fun convertAudioType(): AudioType {
        // The when has no else branch, so it only compiles while every player AudioType has a
        // matching branch; adding a constant on either side means updating both this mapping and
        // convertType.
        return when(playerRepository.audioRingingType) {
            es.melrevex.group.player.AudioType.OnDemand -> AudioType.OnDemand
            es.melrevex.group.player.AudioType.Streaming -> AudioType.Streaming
            es.melrevex.group.player.AudioType.Podcast -> AudioType.Podcast
            es.melrevex.group.player.AudioType.Triton -> AudioType.Triton
            es.melrevex.group.player.AudioType.Video -> AudioType.Video
            es.melrevex.group.player.AudioType.Audio -> AudioType.Audio
            es.melrevex.group.player.AudioType.VideoStreaming -> AudioType.VideoStreaming
        }
    }

    override fun playPause(playerView: PlayerView?) {
        playerRepository.playPause(playerView)
    }

    override fun pause(playerView: PlayerView?) {
        playerRepository.pause(playerView)
    }

    override fun stop(playerView: PlayerView?) {
        playerRepository.stop(playerView)
    }

    override fun release() {
        // Only the URL and delay are reset here; currentMedia, isVideoRunning and audioRingingType
        // keep their last values.
        currentUrl = ""
        delay = 0
        playerRepository.release()
    }

    override fun releaseFromService() {
        playerRepository.releaseFromService()
    }

    override fun forward(millis: Long) {
        playerRepository.forward(millis)
    }

    override fun rewind(millis: Long) {
        playerRepository.rewind(millis)
    }

    override fun seekTo(millis: Long) {
        playerRepository.seekTo(millis)
    }

    override fun changeDelay(millis: Long?) {
        // The local copy is stored before forwarding, so the delay property reflects the last
        // requested value even if the repository adjusts it.
        delay = millis
        playerRepository.changeDelay(millis)
    }

    override fun playAudio(
        autoPlay: Boolean,
        url: String?,
        audioType: AudioType,
        delay: Long?,
        scope: CoroutineScope
    ) {
        // Set before the repository call, so the flag reads false while audio playback is
        // starting.
        isVideoRunning = false
        playerRepository.playAudio(autoPlay, url, convertType(audioType), delay, scope)
        // Read back from the repository instead of taken from the audioType argument, so this
        // property mirrors whatever type the repository actually holds after playAudio.
        audioRingingType = convertAudioType()
        // A null URL is stored as an empty string, so a later playAudioFromControl passes an empty
        // URL to the repository.
        currentUrl = url?: ""
    }

    override fun playAudioFromControl(delay: Long?, scope: CoroutineScope) {
        // Replays the stored URL with the repository's own current type; the delay argument is
        // passed through but not saved into the delay property, and isVideoRunning is left
        // unchanged.
        playerRepository.playAudio(
            autoPlay = true,
            url = currentUrl,
            type = playerRepository.audioRingingType,
            delay = delay,
            scope = scope
        )
    }

    override fun playVideo(
        url: String?,
        audioType: AudioType,
        playerView: PlayerView,
        scope: CoroutineScope
    ) {
        isVideoRunning = true
        playerRepository.playVideo(url, convertType(audioType), playerView, scope)
        audioRingingType = convertAudioType()
        currentUrl = url?: ""
    }

    override fun getCurrentPosition(): Long = playerRepository.getCurrentPosition()

    override fun getDuration(): Long = playerRepository.getDuration()

    override fun showMediaInfo(media: MediaXBo?) {
        // Uses the cached audioRingingType, which only changes in playAudio and playVideo. For
        // OnDemand, Streaming, Triton or VideoStreaming, the repository's program and media info
        // are left as they were.
        if (audioRingingType in listOf(AudioType.Audio, AudioType.Video, AudioType.Podcast)) {
            playerRepository.currentProgram = media.mediaXBoToLiveBo()
            playerRepository.mediaInfo = media.mediaXBoToMediaInfoBo()
        }

        // A null media keeps the previous currentMedia, even though the repository may just have
        // received the converted null.
        media?.let {
            currentMedia = it
        }
    }

    private fun convertType(audioType: AudioType): es.melrevex.group.player.AudioType {
        return when (audioType) {
            AudioType.OnDemand -> es.melrevex.group.player.AudioType.OnDemand
            AudioType.Streaming -> es.melrevex.group.player.AudioType.Streaming
            AudioType.Triton -> es.melrevex.group.player.AudioType.Triton
            AudioType.Podcast -> es.melrevex.group.player.AudioType.Podcast
            AudioType.Video -> es.melrevex.group.player.AudioType.Video
            AudioType.Audio -> es.melrevex.group.player.AudioType.Audio
            AudioType.VideoStreaming -> es.melrevex.group.player.AudioType.VideoStreaming
        }
    }

    override fun updateAudioState(state: SdosPlayerStatusEnum) {
        // isPlayerRunning and isPlayerPaused read this value back, so they only reflect states
        // written here or by the repository itself.
        playerRepository.playerState = state
    }

    override fun restorePlayer() {
        playerRepository.restorePlayer()
    }

    override fun restartPlayerDuration() {
        playerRepository.restartPlayerDuration()
    }

    override fun isPlayerRunning(): Boolean {
        // Any status other than playing or paused makes both this and isPlayerPaused return false.
        return playerRepository.playerState == SdosPlayerStatusEnum.SDOS_PLAYER_STATUS_PLAYING
    }

    override fun isPlayerPaused(): Boolean {
        return playerRepository.playerState == SdosPlayerStatusEnum.SDOS_PLAYER_STATUS_PAUSED
    }

    override fun updateAudioFromPlayer(newAudio: String) {
        playerRepository.updateAudioFromPlayer(newAudio)
    }

    override fun updateAudioTypeFromPlayer(newAudioType: AudioType) {
        // Only the repository's type changes; the local audioRingingType is not refreshed until
        // the next playAudio or playVideo.
        playerRepository.updateAudioTypeFromPlayer(convertType(newAudioType))
    }
}
