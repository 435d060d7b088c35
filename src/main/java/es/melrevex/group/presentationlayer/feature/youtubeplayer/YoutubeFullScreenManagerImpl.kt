/*
 * Keeps the player view and exit callback that a fullscreen screen reads and runs. The options
 * come from a fresh builder on each read.
 */
package es.melrevex.group.presentationlayer.feature.youtubeplayer

import android.view.View

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

class YoutubeFullScreenManagerImpl : YoutubeFullScreenManager {

    override var playerView: View? = null

    /**
     * Builds a new options object on every access; controls(1) and fullscreen(1) turn on the
     * player controls and the fullscreen button.
     */
    override val iframeOptions: IFramePlayerOptions
        get() = IFramePlayerOptions.Builder()
            .controls(1)
            .fullscreen(1)
            .build()

    /**
     * Starts as a no-op, so invokeOnExit before any setOnExitMethod call does nothing.
     */
    private var onExitMethod: () -> Unit = {}

    /**
     * Replaces any earlier callback; only the most recently set one runs.
     */
    override fun setOnExitMethod(onExit: () -> Unit) {
        onExitMethod = onExit
    }

    override fun invokeOnExit() = onExitMethod()
}
