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
}

/** A screen that follows the media manager. */
interface MediaManagerListener
