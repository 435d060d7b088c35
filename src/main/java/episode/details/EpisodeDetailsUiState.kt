/*
 * Holds the immutable state of an episode detail screen: the episode, its modules, its main audio,
 * an optional downloadable media item, error state and a downloaded flag.
 */
package episode.details

import app.ui.state.ErrorScreenState
import app.vo.ModuleVo
import androidx.media3.common.MediaItem
import app.episode.EpisodeDetail
import app.audio.AudioItem

/**
 * Every field has a default, so a no-argument instance is an empty starting state.
 */
data class EpisodeDetailsUiState(val detail: EpisodeDetail = EpisodeDetail(),
                                 val modulesList: List<ModuleVo> = emptyList(),
                                 val mainAudio: AudioItem = AudioItem(),
                                 val downloadableAudio: MediaItem? = null,
                                 val errorState: ErrorScreenState = ErrorScreenState(),
                                 val isAudioDownloaded: Boolean = false
)
