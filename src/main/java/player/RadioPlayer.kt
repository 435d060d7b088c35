/*
 * Client-side wrapper around a Media3 MediaController connected to RadioService, exposing
 * playback, progress and ad state through UiMediaManager. connect must be called first; until its
 * asynchronous connection completes, the controller is null and queries return null, false or do
 * nothing. play hands item loading to SetMediaItemsAction, which reads siteUrl and config back
 * from this instance. Ad events from the IMA SDK are fanned out to registered AdListeners, while
 * playbackState is only stored and returned, never derived from the controller here.
 */
package player

import android.content.ComponentName
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import es.raltalix.project.android.player.service.RadioService
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import media.MediaItemUtils

class RadioPlayer(val config: AppConfig) : UiMediaManager, AdEvent.AdEventListener {

    val siteUrl: String = "https://www.radio-site.example"
    private var player: MediaController? = null
    private var controllerFuture: ListenableFuture<MediaController>? = null

    private var playbackState: Int = Player.STATE_IDLE

    override fun currentAudio(): MediaItem? {

        return player?.currentMediaItem
    }


    fun connect(context: Context) {
        // Releasing first ensures a repeated connect drops the previous controller and any pending
        // future instead of leaking them.
        release()
        val sessionToken = SessionToken(
            context, ComponentName(context, RadioService::class.java)
        )

        val controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
        this.controllerFuture = controllerFuture

        // The controller is only usable once the session connection has completed
        controllerFuture.addListener({ if (!controllerFuture.isCancelled) player = controllerFuture.get() }, MoreExecutors.directExecutor())


    }

    fun release() {

        player?.release()
        player = null
        // releaseFuture cancels a still-pending connection or releases the controller it produced.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        controllerFuture = null

    }
    private val listeners = ArrayList<MediaManagerListener>()

    override fun addListener(listener: MediaManagerListener) {

        listeners.add(listener)

    }

    override fun removeListener(listener: MediaManagerListener) {

        listeners.remove(listener)

    }

    override fun getCurrentTime(): Long? {

        return player?.currentPosition
    }

    override fun getDuration(): Long? {

        player?.let {

            val duration = it.getDuration()
            return if (duration >= 0) {
                duration
            } else {
                null
            }

        }

        return null
    }

    override fun getProgress(): Float? {
        player?.let {

            val progress: Float
            val totalTime: Float

            // Ads and unscheduled items use the player's own position and duration; scheduled
            // items measure progress against their broadcast slot instead.
            if (isPlayingAd() || !MediaItemUtils.isScheduled(it.currentMediaItem)) {
                progress = it.currentPosition.toFloat()
                totalTime = it.getDuration().toFloat()
            } else {
                // StartTime is compared with minutes since midnight, so it is read as a
                // minute-of-day; missing metadata falls back to 0.
                val startTime = it.currentMediaItem?.mediaMetadata?.extras?.getInt("StartTime") ?: 0
                val instance = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"))
                // Wall-clock time in the fixed Madrid zone; a negative difference means the slot
                // began before midnight, so one day is added. Example: StartTime 1380 (23:00) at
                // 00:30 gives 30 - 1380 = -1350, plus 1440 = 90 minutes in.
                val currentTime =
                    (instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE) - startTime)
                        .let { minutes -> if (minutes < 0) minutes + 24 * 60 else minutes }
                progress = currentTime.toFloat()
                totalTime = MediaItemUtils.getScheduledDuration(it.currentMediaItem)
            }

            // For scheduled items the numerator is minutes into the slot, so the result is only a
            // fraction when getScheduledDuration is in minutes too.
            return progress / totalTime

        }

        return null
    }

    override val isConnected: Boolean
        get() = player?.isConnected == true

    override fun getMediaController(): MediaController? {
        return player
    }

    override fun currentPlayer(): Player? = player

    override fun count(count: Int) {}

    private val adListeners = ArrayList<AdListener>()

    fun getPlaybackState(): Int {

        return playbackState
    }

    /**
     * The only way playbackState changes; callers outside this class must keep it current.
     */
    fun setPlaybackState(state: Int) {

        playbackState = state
    }

    private val playbackListeners = ArrayList<PlaybackListener>()

    override fun addPlaybackListener(listener: PlaybackListener) {

        playbackListeners.add(listener)

    }

    override fun removePlaybackListener(listener: PlaybackListener) {

        playbackListeners.remove(listener)

    }

    fun addAdListener(listener: AdListener) {

        adListeners.add(listener)

    }

    fun removeAdListener(listener: AdListener) {

        adListeners.remove(listener)

    }

    override fun isPlayingAd(): Boolean {
        player?.let {

            return it.isPlayingAd

        }

        return false
    }

    override fun onAdEvent(adEvent: AdEvent) {

        Timber.tag("AdEvent").e("AD EVENT: ${adEvent.type}")

        when (adEvent.type) {

            AdEvent.AdEventType.STARTED -> adListeners.forEach {
                it.onAdStarted()
            }

            // A fetch failure gets the same onAllAdsCompleted callback as normal completion, so
            // listeners react alike whether ads fail to load or finish.
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR, AdEvent.AdEventType.ALL_ADS_COMPLETED -> adListeners.forEach {
                it.onAllAdsCompleted()
            }

            else -> {}
        }
    }

    override fun play(mediaItems: List<MediaItem>, prefetch: Boolean) {
        player?.let {

            // Passes this instance so the action can read siteUrl and config when building the
            // items.
            val runnable = SetMediaItemsAction(it, prefetch, this, mediaItems)

            // The item list is replaced only when the controller reports
            // COMMAND_CHANGE_MEDIA_ITEMS available. Otherwise the call does nothing.
            if (it.isCommandAvailable(Player.COMMAND_CHANGE_MEDIA_ITEMS)) {

                runnable()
            }

        }
    }

}
