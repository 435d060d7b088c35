package es.raltalix.project.android.player.service

import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer

/** The player the media session and the ads manager share: the service's ExoPlayer. */
class ExoPlayerSessionHolder(val exoPlayer: ExoPlayer) : ForwardingPlayer(exoPlayer) {
    /** The service's ExoPlayer, as the service's helpers name it. */
    val player: ExoPlayer get() = exoPlayer
}
