/*
 * Gives the player's ads pipeline the service's shared ads loader, returning that same loader
 * whatever ads configuration a media item carries.
 */
package app.radio.streaming

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.ads.AdsLoader
import es.raltalix.project.android.player.service.RadioService

class PlayerFactoryProvider(val service: RadioService) : AdsLoader.Provider {
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader {
        return service.playerAdsManager.adsLoader
    }
}
