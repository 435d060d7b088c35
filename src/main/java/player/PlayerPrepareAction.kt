/*
 * Callable action that prepares the controller and then starts playback.
 */
package player

import androidx.media3.session.MediaController

class PlayerPrepareAction(private val player: MediaController) : () -> Unit {

    override fun invoke() {

        player.prepare()
        player.play()

    }

}
