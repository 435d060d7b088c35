package programming.viewmodel

import player.MediaManagerListener

/** Told when the media manager swaps its player (a new controller connected). */
interface PlayerChangeListener : MediaManagerListener {
    fun onPlayerChanged()
}
