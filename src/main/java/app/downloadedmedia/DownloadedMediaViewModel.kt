package app.downloadedmedia

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.media.DownloadableAudio
import app.media.MediaController
import app.media.MediaMetadataBuilder
import app.timer.ItemsSource
import app.util.singletonList2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.UiMediaManager
import player.ui.BaseViewModel
import dispatch.AppDispatchers
import download.DownloadedMediaUiState
import download.MediaItem
import timber.log.Timber

class DownloadedMediaViewModel(
    private val repository: AppDispatchers,
    private val uiMediaManager: UiMediaManager,
    private val dataSource: ItemsSource,
) : BaseViewModel(), MediaController.Listener,
    ViewModelListener {

    val uiState = MutableStateFlow(DownloadedMediaUiState())

    override fun start() {
        // If there is no current player, no listener is registered and fetching still proceeds.
        uiMediaManager.currentPlayer()?.addListener(this)
        fetchAllDownloadedAudios()
    }

    private fun fetchAllDownloadedAudios() {
        CoroutineScope(repository.io).launch {
            // collectLatest cancels the handling of an earlier emission when a newer one arrives,
            // so only the most recent result reaches uiState.
            dataSource.getItems().collectLatest {
                when (it) {
                    is FetchSuccess -> {
                        val audios = it.data
                        // Each downloaded audio becomes a MediaItem, with its audioType converted
                        // through PlaybackUtils.toContentType and every other field copied as is.
                        val mediaList = audios.map { audio ->
                            val mapped = PlaybackUtils.toContentType(audio.audioType)
                            MediaItem(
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
                        // Only mediaList is replaced. Other fields of the state keep their current
                        // values.
                        uiState.update { state ->
                            state.copy(mediaList = mediaList)
                        }
                    }

                    is FetchFailure -> {
                        // A failure is only logged, so any list already shown stays in uiState.
                        Timber.tag("DownloadedMediaViewModel")
                            .e("fetchAllDownloadedAudios failed")
                    }
                }
            }
        }
    }

    fun playAudio(item: MediaItem) {
        viewModelScope.launch {
            val audioType = item.audioType.toString()
            val sectionType = item.sectionType.name
            val mediaItem = DownloadableAudio.Builder().apply {
                mediaId = item.id.toString()
                metadata = MediaMetadataBuilder().run {
                    title = item.title
                    subtitle = item.subTitle
                    // The artist line joins author and schedule, so "Ana" and "Mon 9:00" give "Ana
                    // | Mon 9:00".
                    artist = "${item.author} | ${item.schedule}"
                    artworkUri = Uri.parse(item.imageUrl)
                    description = "Emisión Nacional"

                    extras = Bundle().apply {
                        putString("AudioType", audioType)
                        putInt("StartTime", item.from)
                        putInt("EndTime", item.to)
                        // Bulletin and Monologue items use their own id as the category id. All
                        // other section types use item.categoryId.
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
                    }
                    build()
                }
                setUri(item.streamingUrl)
            }.build()

            // With playWhenReady false, the single item is loaded but playback does not start.
            uiMediaManager.play(singletonList2(mediaItem), playWhenReady = false)
        }
    }

    override fun onCleared() {
        uiMediaManager.removeListener(this)
        super.onCleared()
    }
}
