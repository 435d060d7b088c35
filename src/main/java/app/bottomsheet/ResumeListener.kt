package app.bottomsheet

import androidx.media3.common.MediaItem
import player.MediaManagerListener

/** Told when the screen comes back and when the player moves to another item. */
interface ResumeListener : MediaManagerListener {
    fun onResume()
    fun onMediaChanged(index: Int, audio: MediaItem)
}
