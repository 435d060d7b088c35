/*
 * Declares what a fullscreen YouTube screen needs: a player view to host, player options, and an
 * exit callback it can run.
 */
package es.melrevex.group.presentationlayer.feature.youtubeplayer

import android.view.View

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

interface YoutubeFullScreenManager {

    fun setOnExitMethod(onExit: () -> Unit)
    var playerView: View?
    val iframeOptions: IFramePlayerOptions
    fun invokeOnExit()
}
