package ads

import android.content.Context
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.ads.AdsLoader
import player.UiMediaManager

/** The audio ads of the player service: the ads loader its media sources insert ads with. */
interface PlayerAdsManager : AdViewProvider {
    val adsLoader: AdsLoader

    fun init(context: Context, uiMediaManager: UiMediaManager)

    fun setPlayer(player: Player)

    /** The live queue with the ad breaks this manager inserts. */
    fun withAds(items: List<MediaItem>): List<MediaItem>

    fun release()
}
