package player.ui

import androidx.media3.common.Player

/** A player listener that lets go of the media manager's player when asked. */
interface PlayerListener : Player.Listener {
    fun releaseMediaManager()
}
