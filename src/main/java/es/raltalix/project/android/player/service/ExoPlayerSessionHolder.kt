package es.raltalix.project.android.player.service

import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer

/** The player the media session and the ads manager share: the service's ExoPlayer, as its helpers name it. */
class ExoPlayerSessionHolder(val player: ExoPlayer) : ForwardingPlayer(player)
