/*
 * Runs a Media3 library service whose ExoPlayer loads media through an HTTP source that adds a
 * Referer header, wrapped in a cache reader, with ad insertion from the ads manager, and exposes
 * it to controllers through one MediaLibrarySession. The service listens to its own player. Item
 * transitions and metadata changes decide whether the current audio is live, and that starts or
 * stops a coroutine that refetches the day's schedule every 30 seconds. Each fetch reports a
 * main-stream count to the UI manager and, while a streaming track plays, swaps in the matching
 * schedule item. ID3 text frames rewrite the current artist, and getting the network back after a
 * loss triggers a refetch. onCreate builds what onDestroy releases.
 */
package es.raltalix.project.android.player.service

import ads.PlayerAdsManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import dagger.hilt.android.AndroidEntryPoint
import app.mapper.currentDayIndex
import app.mapper.dayName
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.player.m3u.toMediaItem
import app.player.m3u.toStreamingMediaItem
import media.MediaItemUtils
import player.UiMediaManager
import result.FetchResult
import timber.log.Timber
import usecase.FetchStreamingByDayUseCase

/**
 * Media library service that plays the radio streams and keeps the streaming schedule of the day updated.
 */
@AndroidEntryPoint
class RadioService : MediaLibraryService(), MediaLibrarySession.Callback, Player.Listener {
    /**
     * Called with the current day's name and collected as a flow of FetchResult values. Only
     * FetchSuccess results change anything here.
     */
    @Inject
    lateinit var getAllStreamingByDayUseCase: FetchStreamingByDayUseCase

    /**
     * Set up in onCreate, where it supplies both the AdsLoader and the ad view provider for local
     * ad insertion. It gets the player after the session exists and is released last in onDestroy.
     */
    @Inject
    lateinit var playerAdsManager: PlayerAdsManager

    // Job that keeps the streaming schedule updated while the current audio is live
    private var alarmJob: Job? = null

    @Inject
    lateinit var databaseProvider: DatabaseProvider

    /**
     * Only read through CacheDataSource below: with a null write sink, data is served from the
     * cache when present but never written to it.
     */
    @Inject
    lateinit var cache: SimpleCache

    @Inject
    lateinit var uiMediaManager: UiMediaManager

    /**
     * Sent as the Referer header on every HTTP request the player makes, and also passed to
     * resolveStream for schedule items.
     */
    @Inject
    @Named("refererValue")
    lateinit var refererValue: String

    /**
     * Artist fallback in onMetadata. A blank value yields a null artist instead.
     */
    @Inject
    @Named("defaultClaim")
    lateinit var defaultClaim: String


    /**
     * Non-null only between onCreate and onDestroy. Every controller gets this same session.
     */
    private var librarySession: MediaLibrarySession? = null
    var mediaSession: ExoPlayerSessionHolder? = null
        private set

    @Inject
    lateinit var connectivityManager: ConnectivityManager
    /**
     * True while the default network is missing or has no internet capability. It is set by onLost
     * and cleared by onAvailable once a refetch is scheduled.
     */
    private var networkLost: Boolean = false

    /**
     * Loop condition of updateStreamingCoroutine. It is written by setAdsActive on each live
     * check.
     */
    private var audioTypeActive: Boolean = true

    /**
     * Pauses playback on the "STOP_ALARM" broadcast without stopping the service or touching the
     * refresh job.
     */
    private val stopAlarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            librarySession?.player?.pause()
        }
    }

    /**
     * Returning null before onCreate or after onDestroy makes Media3 reject the connecting
     * controller.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? {
        return librarySession
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // The "AudioType" string in the metadata extras, which may be null, decides liveness here;
        // onMediaItemTransition decides from the item itself.
        val audioType = mediaMetadata.extras?.getString("AudioType")
        setAdsActive(MediaItemUtils.isLive(audioType))
    }

    override fun onCreate() {
        // Must come first: Hilt fills the @Inject fields inside super.onCreate(), and every line
        // below reads them.
        super.onCreate()
        val builder = ExoPlayer.Builder(this)
        val headers = DefaultHttpDataSource.Factory()
        headers.setDefaultRequestProperties(mapOf("Referer" to refererValue))
        // DefaultDataSource routes http(s) URIs to the Referer-carrying factory and other schemes
        // to local sources.
        val dataSourceFactory = DefaultDataSource.Factory(this, headers)
        playerAdsManager.init(this, uiMediaManager)
        val mediaSource = DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())
        val cacheFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setCacheWriteDataSinkFactory(null)
        // Replaces the factory given to the constructor; the cache factory still uses
        // dataSourceFactory upstream, so the header is kept.
        mediaSource.setDataSourceFactory(cacheFactory)
        mediaSource.setLocalAdInsertionComponents(
            AdsLoader.Provider { playerAdsManager.adsLoader },
            playerAdsManager,
        )
        builder.setMediaSourceFactory(mediaSource)
        // 15 * 1000L = 15,000 ms for both seek back and seek forward.
        builder.setSeekBackIncrementMs(15 * 1000L)
        builder.setSeekForwardIncrementMs(15 * 1000L)
        // The session's player is this holder, not the bare ExoPlayer, and this service is the
        // session callback.
        mediaSession = ExoPlayerSessionHolder(builder.build())
        val sessionBuilder = MediaLibrarySession.Builder(this, mediaSession!!, this)
        val openActivityIntent = Intent("es.raltalix.project.android.OPEN_MAIN_ACTIVITY")
        // Starts the activity in a fresh task, clearing any existing one, when the session
        // activity is launched.
        openActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val pendingIntentFlag =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val sessionActivityPendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            openActivityIntent,
            pendingIntentFlag,
        )
        librarySession = sessionBuilder
            .setSessionActivity(sessionActivityPendingIntent)
            .build()

        // Registers this service as Player.Listener, which routes transitions, metadata and ID3
        // events to the overrides below.
        librarySession?.player?.addListener(this)
        // Attach the player to the ads manager
        playerAdsManager.setPlayer(mediaSession!!)
        // The not-exported flag, available from API 33, keeps broadcasts from other apps from
        // pausing playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                stopAlarmReceiver,
                IntentFilter("STOP_ALARM"),
                Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            // Fall back to old behavior for older versions
            registerReceiver(stopAlarmReceiver, IntentFilter("STOP_ALARM"))
        }
        // No active network gives null capabilities, and null != true, so the service starts with
        // networkLost = true.
        networkLost = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true
        // Unregistered in onDestroy. If networkLost starts true, the first onAvailable triggers a
        // refetch for a live item.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)

        // An initial fetch, so the UI count arrives even before any live item plays.
        CoroutineScope(Dispatchers.Main).launch {
            fetchCurrentStreamingByDay()
        }
    }

    override fun onDestroy() {
        Timber.tag("RadioService").e("RadioService: onDestroy")
        // Cancelled first so no refresh cycle touches the player while it is being released below.
        alarmJob?.cancel()
        alarmJob = null
        unregisterReceiver(stopAlarmReceiver)
        connectivityManager.unregisterNetworkCallback(networkCallback)
        if (librarySession != null) {
            librarySession!!.player.release()
            librarySession!!.release()
            this.librarySession = null
        }
        if (mediaSession != null) {
            mediaSession!!.release()
            this.mediaSession = null
        }

        // Release advertising media manager
        playerAdsManager.release()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Stops the service whenever the app's task is removed, even mid-playback.
        stopSelf()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        setAdsActive(MediaItemUtils.isLive(mediaItem))
    }

    /**
     * A true call while a job exists keeps that job, and a false call cancels it and clears the
     * slot. The flag is written after the launch, but the Main dispatch runs the loop only after
     * this call returns, so the loop sees true.
     */
    private fun setAdsActive(active: Boolean) {
        if (active) {
            if (alarmJob == null) {
                alarmJob =
                    CoroutineScope(Dispatchers.Main).launch {
                        updateStreamingCoroutine()
                    }
                alarmJob?.start()
            }
        } else {
            alarmJob?.cancel()
            alarmJob = null
        }
        audioTypeActive = active
    }

    // Refreshes the streaming schedule every 30 seconds while the audio type stays active
    private suspend fun updateStreamingCoroutine() {
        // The loop ends when the job is cancelled during delay or when the flag turns false. Each
        // wait starts only after the fetch's collection returns.
        while (audioTypeActive) {
            fetchCurrentStreamingByDay()
            delay(30_000L)
        }
    }

    /** The live streams offered besides the day's schedule: the listener's own station, if any. */
    fun baseMediaCount(): Int = if (hasCustomStation()) 1 else 0

    private fun hasCustomStation(): Boolean {
        // A missing key reads as the default station, so only a stored value other than the
        // default, and not blank, counts. Example: "emisoras/x" gives true, so baseMediaCount is
        // 1.
        val station = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getString("station_prefs", "emisoras/emisora-nacional")
        return station != "emisoras/emisora-nacional" && !station.isNullOrBlank()
    }

    suspend fun fetchCurrentStreamingByDay() {
        // Results other than success are skipped, and only FetchFailure is logged.
        getAllStreamingByDayUseCase(dayName(currentDayIndex())).collectLatest { result ->
            if (result !is FetchResult.FetchSuccess) {
                if (result is FetchResult.FetchFailure) {
                    Timber.tag("RadioService").e("fetchMainStreaming Failed")
                }
                return@collectLatest
            }
            val items =
                result.data.flatMap { el ->
                    listOf(el.toMediaItem()).plus(
                        el.subPrograms.map { sub -> sub.toStreamingMediaItem() },
                    )
                }
            // Example: 3 main streams plus a custom station reports 4.
            uiMediaManager.count(
                items.count { item -> MediaItemUtils.isMainStream(item) } +
                        baseMediaCount(),
            )
            // When the current item is not a streaming track, only the count is updated.
            if (!MediaItemUtils.isStreamingTrack(librarySession?.player?.currentMediaItem)) {
                return@collectLatest
            }
            // This picks the main stream with the same track key as the current item, or the
            // first item when none matches.
            var mediaItem: MediaItem =
                items.filter { item -> MediaItemUtils.isMainStream(item) }
                    .firstOrNull { item ->
                        MediaItemUtils.trackKey(librarySession?.player?.currentMediaItem) == MediaItemUtils.trackKey(
                            item,
                        )
                    }
                    ?: items.firstOrNull() ?: return@collectLatest
            mediaItem = MediaItemUtils.resolveStream(mediaItem, refererValue)
            // During an ad, setMediaItem replaces the whole playlist with the resolved item.
            val isPlayingAd = librarySession?.player?.isPlayingAd == true
            if (isPlayingAd) {
                librarySession?.let { session ->
                    session.player.run {
                        setMediaItem(mediaItem)
                    }
                }
            } else {
                // With the same track key, the new item takes the current URI, so the replacement
                // differs only in its other fields.
                if (MediaItemUtils.trackKey(librarySession?.player?.currentMediaItem) == MediaItemUtils.trackKey(
                        mediaItem,
                    )
                ) {
                    // active same media item, its just metadata change
                    mediaItem =
                        mediaItem.buildUpon().setUri(
                            librarySession?.player?.currentMediaItem?.localConfiguration?.uri,
                        ).build()
                }
                librarySession?.let { session ->
                    session.player.run {
                        // Replacing at the current index keeps the other playlist entries in
                        // place.
                        replaceMediaItem(currentMediaItemIndex, mediaItem)
                    }
                }
            }
        }
    }

    override fun onMetadata(metadata: Metadata) {
        // Only the first entry is inspected, and only when it is an ID3 text frame.
        val track = metadata.get(0)
        if (track is TextInformationFrame) {
            if (MediaItemUtils.isStreamingTrack(librarySession?.player?.currentMediaItem)) {
                val text = track.values.firstOrNull()
                // substringBefore returns the whole text when " - " is absent. Example: "Megastar
                // - Jingle" gives "Megastar", so artist is null and defaultClaim is used; "Band -
                // Song" stays as the artist.
                val artist = text.takeUnless {
                    text?.substringBefore(" - ") in listOf("FendeNix", "Megastar", "CADENA100")
                }
                val metaData = artist ?: defaultClaim.takeUnless { it.isBlank() }
                // Replaces the current item with a copy whose only change is the artist.
                librarySession?.player?.currentMediaItem?.let { currentItem ->
                    librarySession?.let { session ->
                        session.player.run {
                            replaceMediaItem(
                                currentMediaItemIndex,
                                currentItem.buildUpon()
                                    .setMediaMetadata(
                                        currentItem.mediaMetadata.buildUpon().setArtist(metaData).build(),
                                    ).build(),
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * The callbacks run off the main thread, so the player work is posted to Dispatchers.Main.
     */
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // A refetch runs only after a recorded loss and only when the current item exists and
            // is live. The flag clears right after scheduling, before the coroutine runs.
            if (networkLost) {
                CoroutineScope(Dispatchers.Main).launch {
                    librarySession?.let { session ->
                        if (session.player.currentMediaItem != null) {
                            if (MediaItemUtils.isLive(librarySession?.player?.currentMediaItem)) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    fetchCurrentStreamingByDay()
                                }
                            }
                        }
                    }
                }
                networkLost = false
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Marks the loss so the next onAvailable refetches the schedule.
            networkLost = true
        }
    }
}
