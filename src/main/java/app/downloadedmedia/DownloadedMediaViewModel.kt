/*
 * Loads the downloaded audios from an ItemsSource into a UI state flow, and turns a chosen item
 * into a Media3 MediaItem for UiMediaManager. start() registers this object as a listener on the
 * current player and begins collecting items. Each successful emission is mapped to DownloadMedia
 * objects and replaces the list in uiState. playAudio builds a MediaItem with metadata and extras
 * and hands it over, and onCleared removes the player listener.
 */
package app.downloadedmedia

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import app.playback.PlaybackUtils
import app.timer.ItemsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import dispatch.AppDispatchers
import download.DownloadedMediaUiState
import download.DownloadMedia
import result.FetchResult.FetchFailure
import result.FetchResult.FetchSuccess
import timber.log.Timber

class DownloadedMediaViewModel(
    private val dispatchers: AppDispatchers,
    private val uiMediaManager: UiMediaManager,
    private val dataSource: ItemsSource,
) : BaseViewModel(), Player.Listener,
    ViewModelListener {

    /**
     * The list is replaced whole on each successful fetch, and copy keeps the other fields of
     * DownloadedMediaUiState as they were.
     */
    val uiState = MutableStateFlow(DownloadedMediaUiState())

    /**
     * Holds the running collection so a repeated start() cancels the earlier one before launching
     * another, leaving one collector at a time.
     */
    private var fetchJob: Job? = null

    override fun start() {
        // The safe call skips registration when no player exists yet, and start() does not
        // register later if one appears.
        uiMediaManager.currentPlayer()?.addListener(this)
        fetchAllDownloadedAudios()
    }

    private fun fetchAllDownloadedAudios() {
        fetchJob?.cancel()
        // Runs on the IO dispatcher inside viewModelScope, so the collection is also cancelled
        // when the ViewModel is cleared.
        fetchJob = viewModelScope.launch(dispatchers.io) {
            // collectLatest cancels the mapping of an emission that is still in progress when a
            // newer one arrives.
            dataSource.getItems().collectLatest {
                when (it) {
                    is FetchSuccess -> {
                        val audios = it.data
                        // Each downloaded audio becomes a DownloadMedia, with its audioType converted
                        // through PlaybackUtils.toAudioType and every other field copied as is.
                        val mediaList = audios.map { audio ->
                            val mapped = with(PlaybackUtils) { audio.audioType.toAudioType() }
                            DownloadMedia(
                                id = audio.id,
                                title = audio.title,
                                subTitle = audio.subTitle,
                                streamingUrl = audio.streamingUrl,
                                imageUrl = audio.imageUrl,
                                audioType = mapped,
                                author = audio.author,
                                startDate = audio.startDate,
                                endDate = audio.endDate,
                                schedule = audio.schedule,
                                from = audio.from,
                                to = audio.to,
                                contentUrl = audio.contentUrl,
                            )
                        }
                        uiState.update { state ->
                            state.copy(mediaList = mediaList)
                        }
                    }

                    is FetchFailure -> {
                        // A failure is only logged, so the UI keeps showing the last successfully
                        // loaded list.
                        Timber.tag("DownloadedMediaViewModel")
                            .e("fetchAllDownloadedAudios failed")
                    }
                }
            }
        }
    }

    fun playAudio(item: DownloadMedia) {
        // viewModelScope runs this on the main dispatcher by default.
        viewModelScope.launch {
            val audioType = item.audioType.toString()
            // This is the enum constant's name, so the branches below compare against the constant
            // names exactly.
            val sectionType = item.sectionType.name
            val mediaItem = MediaItem.Builder().apply {
                setMediaId(item.id.toString())
                setMediaMetadata(MediaMetadata.Builder().run {
                    setTitle(item.title)
                    setSubtitle(item.subTitle)
                    // The artist line joins author and schedule with " | ", so author "X" with
                    // schedule "Y" becomes "X | Y".
                    setArtist("${item.author} | ${item.schedule}")
                    setArtworkUri(Uri.parse(item.imageUrl))
                    setDescription("Emisión Nacional")

                    setExtras(Bundle().apply {
                        putString("AudioType", audioType)
                        putInt("StartTime", item.from)
                        putInt("EndTime", item.to)
                        // Bulletin and Monologue items store their own id as the category; every
                        // other section uses categoryId. For example, a Bulletin with id 42 and
                        // categoryId 7 stores 42.
                        val categoryId = when (sectionType) {
                            "Bulletin" -> {
                                item.id
                            }

                            "Monologue" -> {
                                item.id
                            }

                            else -> {
                                item.categoryId
                            }
                        }
                        putLong("CategoryId", categoryId)
                        putString("SectionType", sectionType)
                        putString("ContentUrl", "")
                    })
                    build()
                })
                setUri(item.streamingUrl)
            }.build()

            // The list holds only this item, and playWhenReady is false, so the request does not
            // ask for playback to start at once.
            uiMediaManager.play(listOf(mediaItem), playWhenReady = false)
        }
    }

    override fun onCleared() {
        // This undoes the addListener from start() before the base class clears the ViewModel.
        uiMediaManager.currentPlayer()?.removeListener(this)
        super.onCleared()
    }
}
