package player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController

/** The screens' handle on the media session's player (RadioPlayer). */
interface UiMediaManager {
    fun addListener(listener: MediaManagerListener)
    fun removeListener(listener: MediaManagerListener)
    fun currentPlayer(): Player?
    fun getMediaController(): MediaController?
    fun currentAudio(): MediaItem?
    fun play(streamedAudioList: List<MediaItem>, playWhenReady: Boolean)
    /** Tells the screens how many live streams the player service offers. */
    fun count(count: Int)
    fun addPlaybackListener(listener: PlaybackListener)
    fun removePlaybackListener(listener: PlaybackListener)
    /** Position, duration and progress (0..1) of what plays; null while no player is connected. */
    fun getCurrentTime(): Long?
    fun getDuration(): Long?
    fun getProgress(): Float?
    fun isPlayingAd(): Boolean
    /** Whether the controller is connected to the player service's session. */
    val isConnected: Boolean
}

/** A screen that follows the media manager: told when another media item plays. */
interface MediaManagerListener {
    fun onMediaChanged(index: Int, audio: MediaItem) {}
}
