/*
 * Immutable snapshot of what the player screen shows: metadata text, artwork, playback and ad
 * flags, progress, station and network names, and error state. Time and duration are held as
 * strings rather than numbers. Being a data class, each change is a new instance made with copy,
 * leaving other fields as they were.
 */
package app.player.state

import android.net.Uri
import app.content.ContentType
import app.ui.state.ErrorScreenState
import app.audio.AudioType

/**
 * Every property has a default, so PlayerUiState() is a complete starting state;
 * isStreamingOrStation is the only flag that starts true.
 */
data class PlayerUiState(
    val audioTitle: String? = null,
    val audioSubtitle: String? = null,
    val audioDescription : String? = null,
    val audioSchedule : String? = null,
    val audioArtwork : Uri? = null,
    val audioType : AudioType? = AudioType.Undefined,
    val audioDuration : String? = null,
    val audioWebUrl : String? = "",
    val isAudioDownloaded : Boolean = false,
    val isAdPlaying : Boolean = false,
    val isLoading: Boolean = false,
    val isPlaying: Boolean = false,
    val isSongPlaying: Boolean = false,
    val streamingCount : Int  = 0,
    val currentTime : String? = null,
    val currentCategoryId: Long? = null,
    val currentSectionType: ContentType = ContentType.Unknown,
    val currentProgress : Float = 0f,
    val currentStation : String? = null,
    val lastNet: String? = null,
    val error: String? = null,
    val isLastStreamingStation : Boolean = false,
    val isStreamingOrStation : Boolean = true,
    val errorState: ErrorScreenState =  ErrorScreenState(),
    val isDelayed : Boolean = false,
    val hasAlarmSet : Boolean = false,
    val showBottomSheet: Boolean = false,
    val showText: Boolean = false,
    val currentIndex: Int = 0,
    val preferredNet: String? = null,
    val isPlaybackActive: Boolean = false,
    val isScheduleEnabled: Boolean = false,
)
