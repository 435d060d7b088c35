/*
 * Builds the state for a bottom sheet that lists what is on air now, and keeps it in step with
 * playback. Events from the player, the media manager and the screen's resume all lead to
 * updateCurrentStation. On the first tab it fetches today's schedule, keeps the entries whose
 * minute range covers the current minute, and passes them to fetchCurrentStation, which adds the
 * favourite station before they reach uiState. When the schedule fetch fails, the playing media
 * item becomes a one-entry list instead. currentStreamingIndex points at the entry whose title
 * equals the playing item's title.
 */
package app.bottomsheet

import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.mapper.currentDayIndex
import app.mapper.currentMinuteOfDay
import app.mapper.dayName
import app.ui.sheet.BottomSheetState
import app.vo.StreamingItem
import dispatch.AppDispatchers
import fetchstations.FetchAllStationsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.MediaManagerListener
import player.UiMediaManager
import player.ui.BaseViewModel
import preferences2.PreferencesManager
import result.FetchResult
import timber.log.Timber
import usecase.FetchStreamingByDayUseCase

/**
 * Registers itself with the player and the media manager when created, and drops both
 * registrations when cleared.
 */
class BottomSheetViewModel(
    val uiMediaManager: UiMediaManager,
    private val fetchStreamingByDayUseCase: FetchStreamingByDayUseCase,
    private val fetchAllStationsUseCase: FetchAllStationsUseCase,
    private val preferencesManager: PreferencesManager,
    val dispatchers: AppDispatchers,
) : BaseViewModel(), Player.Listener, MediaManagerListener, ResumeListener {

    val isLive = false

    /**
     * Holds the sheet's state and starts on tab 0, the only tab on which updateCurrentStation
     * fetches.
     */
    val uiState = MutableStateFlow(
        BottomSheetState(tabIndex = 0)
    )

    init {
        // currentPlayer may be null here, in which case no player events arrive until onResume
        // registers again.
        uiMediaManager.currentPlayer()?.addListener(this)
        uiMediaManager.addListener(this)

        applyPreferences()
    }

    /**
     * With any other preference, each emission of the stations flow rebuilds the list from the
     * given items plus, when a station's id equals the preference, one entry for that station; a
     * failure publishes the items alone, and other result types are ignored.
     */
    private suspend fun fetchCurrentStation(items: List<StreamingItem>) {
        // The national broadcast shows the schedule list without the station entry
        if (preferencesManager.getStationPrefs() == "Emisión Nacional") {
            uiState.update { state ->
                state.copy(streamingList = items, currentStreamingIndex = indexOfCurrent(items))
            }
        } else {
            fetchAllStationsUseCase().collectLatest { result ->
                when (result) {
                    is FetchResult.FetchSuccess -> {
                        val list = mutableListOf<StreamingItem>()

                        list.addAll(items)

                        val station =
                            result.data.firstOrNull { it.id == preferencesManager.getStationPrefs() }

                        if(station != null){
                            // The station entry spans minutes 0 to 1440, the whole day; its title
                            // is lowercased and then capitalised, so "RADIO UNO" becomes "Radio
                            // uno", and a missing source gives an empty link.
                            val item = StreamingItem(
                                title = station.title.lowercase().replaceFirstChar { it.uppercase() },
                                link = station.source?.url ?: "",
                                folder = "StationStreaming",
                                slug = station.id,
                                image = station.image,
                                from = 0,
                                to = 1440,
                            )
                            list.add(item)
                        }

                        uiState.update { state ->
                            state.copy(streamingList = list, currentStreamingIndex = indexOfCurrent(list))
                        }
                    }

                    is FetchResult.FetchFailure -> {
                        Timber.tag("BottomSheetViewModel").e("fetchCurrentStation Failed")
                        uiState.update { state ->
                            state.copy(
                                streamingList = items,
                                currentStreamingIndex = indexOfCurrent(items),
                            )
                        }
                    }

                    else -> {}
                }

            }
        }
    }

    /**
     * Registers again with whichever player is current, then refreshes the list and the index.
     */
    override fun onResume() {
        uiMediaManager.currentPlayer()?.addListener(this)
        updateCurrentStation()
    }

    fun tabIndex(index: Int) = uiState.update { it.copy(tabIndex = index) }

    /**
     * Yields -1 when nothing is playing or when no entry's title matches the playing item's title.
     */
    private fun indexOfCurrent(list: List<StreamingItem>) = list.indexOfFirst {
        it.title == uiMediaManager.currentAudio()?.mediaMetadata?.title
    }

    /**
     * Drops the listener registrations made in init and onResume before the base class clears.
     */
    override fun onCleared() {
        uiMediaManager.currentPlayer()?.removeListener(this)
        uiMediaManager.removeListener(this)
        super.onCleared()
    }

    /**
     * Any change of media triggers a refresh, so the highlighted index follows playback.
     */
    override fun onMediaChanged(index: Int, audio: MediaItem) {
        updateCurrentStation()
    }

    /**
     * Only the favourite station is copied into state; fetchCurrentStation reads the stored
     * preference again on each call.
     */
    fun applyPreferences() {
        uiState.update {
            it.copy(
                favouriteStation = preferencesManager.getStationPrefs()
            )
        }
    }

    /**
     * On tabs other than 0 no fetch is started, and only the index is recomputed.
     */
    fun updateCurrentStation() {
        if (uiState.value.tabIndex == 0) {
            // The fetch runs on the IO dispatcher inside viewModelScope, so it stops when the
            // ViewModel is cleared; collectLatest drops work for an older emission when a newer
            // one arrives.
            viewModelScope.launch(dispatchers.io) {
                fetchStreamingByDayUseCase(dayName(currentDayIndex()))
                    .collectLatest { fetchResult ->
                        when (fetchResult) {
                            is FetchResult.FetchSuccess -> {
                                val schedules = fetchResult.data
                                val list = mutableListOf<StreamingItem>()

                                // Each schedule is added before its sub-programs, so the flat list
                                // keeps parents ahead of their children.
                                for (schedule in schedules) {
                                    list.add(
                                        StreamingItem(
                                            from = schedule.from,
                                            to = schedule.to,
                                            title = schedule.title,
                                            image = schedule.image,
                                            platform = schedule.platform,
                                            presenter = schedule.lead,
                                            schedule = schedule.horario,
                                            programHead = schedule.head,
                                            link = schedule.track?.url ?: "",
                                            priority = schedule.priority
                                        )
                                    )

                                    val subPrograms = schedule.subPrograms.map {
                                        StreamingItem(
                                            from = it.from,
                                            to = it.to,
                                            title = it.title,
                                            image = it.image,
                                            platform = it.platform,
                                            presenter = it.lead,
                                            schedule = it.horario,
                                            programHead = it.head,
                                            link = it.track?.url ?: "",
                                            priority = it.priority
                                        )
                                    }
                                    list.addAll(subPrograms)
                                }

                                // A successful fetch clears any earlier error message. The filter
                                // below then keeps items with from ≤ now ≤ end, both ends
                                // inclusive: at minute 720, a program from 600 with end 0 (read as
                                // 1440) and one from 720 to 780 both remain.
                                uiState.update { it.copy(error = "") }

                                // Keep only the programs on air now; an end of 0 means until the end of the day
                                fetchCurrentStation(
                                    list.filter { item ->
                                        val endSchedule = if (item.to == 0) 1440 else item.to

                                        val current = currentMinuteOfDay()

                                        (item.from <= current) && (current <= endSchedule)
                                    }
                                )
                            }

                            is FetchResult.FetchFailure -> {
                                // With no current item, this failure is ignored for this emission
                                // and the state stays as it was.
                                val mediaItem = uiMediaManager.currentAudio() ?: return@collectLatest

                                // mediaId must be numeric, or toLong throws. Bundle.getInt returns
                                // 0 for a missing key, so the end key is checked with containsKey;
                                // the elvis defaults apply only when extras is null.
                                val media = mediaItem.let {
                                    StreamingMedia(
                                        id = it.mediaId.toLong(),
                                        title = it.mediaMetadata.title?.toString() ?: "",
                                        lead = it.mediaMetadata.subtitle.toString(),
                                        url = it.localConfiguration?.uri.toString(),
                                        image = it.mediaMetadata.artworkUri.toString(),
                                        schedule = it.mediaMetadata.extras?.getString("AudioType") ?: "",
                                        platform = it.mediaMetadata.description.toString(),
                                        presenter = "",
                                        horario = "",
                                        programHead = it.mediaMetadata.description.toString(),
                                        from = it.mediaMetadata.extras?.getInt("StartTime") ?: 0,
                                        to = it.mediaMetadata.extras?.let { e ->
                                            if (e.containsKey("EndTime")) e.getInt("EndTime") else e.getInt("Duration")
                                        } ?: 0,
                                    )
                                }

                                // The one-entry fallback goes through the same station lookup, and
                                // the failure's message is written to state only after that lookup
                                // returns.
                                fetchCurrentStation(arrayListOf(media.toStreamingItem()))
                                uiState.update {
                                    it.copy(error = fetchResult.error.message.orEmpty())
                                }
                            }

                            else -> {}
                        }
                    }
            }
        }

        // Runs right after launch, before the fetch completes, so it matches against the list
        // already in state; the launched work sets the index again once the new list is built.
        uiState.update { state ->
            state.copy(
                currentStreamingIndex = uiState.value.streamingList
                    .indexOfFirst {
                        it.title == uiMediaManager.currentAudio()?.mediaMetadata?.title
                    }
            )
        }
    }
}
