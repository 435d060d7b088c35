/*
 * Loads the station list into a StateFlow when the ViewModel is created, putting a hard-coded
 * national broadcast entry at index 0. If the fetch fails, it falls back to a list holding only
 * that entry. filterStations and clearFilter rewrite only filteredList, while stationList keeps
 * the full set. selectStation saves the slug and title to preferences and then hands a playlist to
 * UiMediaManager. The national slug gets that day's programme schedule, and any other slug gets
 * one stream built from its station entry.
 */
package app.station

import app.player.m3u.toMediaItem
import app.player.m3u.toStationMediaItem
import app.player.m3u.toStreamingMediaItem
import preferences2.PreferencesManager
import station.RadioStationDto
import naming.StationSlugMapper
import streaming.StreamSource
import mapping.StationMapper
import fetchstations.FetchAllStationsUseCase
import result.FetchResult
import usecase.FetchStreamingByDayUseCase
import dispatch.AppDispatchers
import media.MediaItemUtils
import playlist.PlaylistFactory
import timber.log.Timber
import app.analytics.PlayerEventSink
import player.UiMediaManager
import player.ui.BaseViewModel
import app.station.state.StationUiState
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import app.mapper.currentDayIndex
import app.mapper.dayName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StationViewModel(
	private val fetchAllStationsUseCase: FetchAllStationsUseCase,
	private val fetchStreamingByDayUseCase: FetchStreamingByDayUseCase,
	val preferences: PreferencesManager,
	private val uiMediaManager: UiMediaManager,
	private val analyticsManager: PlayerEventSink,
	private val dispatchers: AppDispatchers,
) : BaseViewModel() {
	/**
	 * stationList holds every loaded station, and filteredList holds the subset the list UI shows.
	 */
	private val _stationsState = MutableStateFlow(StationUiState())
	val stationsState: StateFlow<StationUiState> = _stationsState

	/** Whether the station list has come (or failed to come). */
	@Volatile
	var initialized = false
		private set

	/**
	 * Set only for national selections, so the next national selection can cancel the schedule
	 * collection that is still running.
	 */
	private var streamingJob: Job? = null

	init {
		analyticsManager.logBroadcasting()
		// The fetch is collected on the IO dispatcher, and StateFlow.update is atomic, so updating
		// state from here is fine.
		viewModelScope.launch(dispatchers.io) {
			fetchAllStationsUseCase().collect { result ->
				when (result) {
					is FetchResult.FetchSuccess -> {
						_stationsState.update { current ->
							// The national broadcast always comes first
							val stations = result.data.toMutableList().apply {
								add(
									0, RadioStationDto(
										"emisoras/emisora-nacional",
										"Emisión nacional",
										"",
										StreamSource("StationStreaming", "https://stream.radionet.example/live/main.mp3.m3u")
									)
								)
							}.map { StationMapper.toStation(it) }

							// Lowercases the name and then uppercases its first character, so
							// "RADIO MÁS" becomes "Radio más".
							fun String.capitalizeFirst(): String =
								lowercase().replaceFirstChar { it.uppercase() }
								
							// A branded list is sorted by name and reformatted; any other list only gets title-cased names
							if (stations.getOrNull(1)?.name?.contains("RADIONET", true) == true){
								// Index 1 is checked because index 0 is the inserted national
								// entry, so the first fetched station picks the branch. An empty
								// fetch makes getOrNull return null, which leads to the else
								// branch. Names containing "nacional" sort first because false <
								// true. The second sort key moves " MÁS " to the end, so "RADIO
								// MÁS NORTE" compares as "RADIO NORTE MÁS " and lands next to
								// "RADIO NORTE".
								val sortedStations = stations.sortedWith(
									compareBy(
										{ !it.name.contains("nacional", ignoreCase = true) },
										{ station ->
											val name = station.name
											if (name.contains(" MÁS ", ignoreCase = true)) {
												name.replace(" MÁS ", " ", ignoreCase = true) + " MÁS "
											} else {
												name
											}
										}
									)
								).map { station ->
									station.copy(name = StationSlugMapper.toSlug(station.name))
								}
								
								// Both lists get the same sorted list with slug-mapped names.
								current.copy(
									stationList = sortedStations,
									filteredList = sortedStations
								)
							}else{
								// sortedWith is stable and only checks for "nacional", so the
								// other stations keep the order the fetch returned them in.
								val sortedStations = stations.sortedWith { a, b ->
									compareValues(
										!a.name.contains("nacional", ignoreCase = true),
										!b.name.contains("nacional", ignoreCase = true)
									)
								}.map { it.copy(name = it.name.capitalizeFirst()) }
								
								val sortedAndFormattedStations = sortedStations.map { station ->
									station.copy(name = station.name.capitalizeFirst())
								}
								
								// stationList stores the title-cased names, and selectStation
								// later reads them as the saved title.
								current.copy(
									stationList = sortedStations,
									filteredList = sortedAndFormattedStations
								)
							}
						}
					}

					is FetchResult.FetchFailure -> {
						Timber.tag("FetchStation").e("fetchAllStation Failed")
						// On failure both lists hold only the national entry, so that station can
						// still be selected and played.
						_stationsState.update { current ->
							current.copy(
								stationList = listOf(
									StationMapper.toStation(
										RadioStationDto(
											"emisoras/emisora-nacional",
											"Emisión nacional",
											"",
											StreamSource("StationStreaming", "https://stream.radionet.example/live/main.mp3.m3u")
										)
									)
								),
								filteredList = listOf(
									StationMapper.toStation(
										RadioStationDto(
											"emisoras/emisora-nacional",
											"Emisión nacional",
											"",
											StreamSource("StationStreaming", "https://stream.radionet.example/live/main.mp3.m3u")
										)
									)
								)
							)
						}
					}
				}
				// Set after every emission, failures included, so it means the first result has
				// arrived.
				initialized = true
			}
		}
	}

	fun filterStations(query: String) {
		_stationsState.update { state ->
			val filtered = _stationsState.value.stationList?.filter {
				it.name.contains(query, ignoreCase = true)
			}
			state.copy(filteredList = filtered)
		}
	}

	fun selectStation(stationSlug: String) {
		preferences.setStationPrefs(stationSlug)
		// The slug is saved even when it is missing from the list, and in that case the title
		// becomes null.
		preferences.setStationTitle(_stationsState.value.stationList?.find { it.slug == stationSlug }?.name)

		if (stationSlug == "emisoras/emisora-nacional") {
			// Cancelling first keeps two schedule collectors from both calling play.
			streamingJob?.cancel()
			streamingJob = viewModelScope.launch(dispatchers.main) {
				// The day name comes from today's index, so the schedule follows the current
				// weekday.
				fetchStreamingByDayUseCase(dayName(currentDayIndex())).collect { result ->
					val finalPlaylist: List<MediaItem>
					when (result) {
						is FetchResult.FetchSuccess -> {
							val streamingPlaylist = mutableListOf<MediaItem>()
							// Each programme is added, followed right after by its subPrograms,
							// keeping the order the fetch returned.
							result.data.forEach { program ->
								val mainProgramMediaItem = program.toMediaItem()
								streamingPlaylist.add(mainProgramMediaItem)

								val subProgramsMediaItems = program.subPrograms.map { mapStreamingDto ->
									mapStreamingDto.toStreamingMediaItem()
								}
								streamingPlaylist.addAll(subProgramsMediaItems)
							}
							// PlaylistFactory.create merges the items and resolveStream turns the
							// result into one item, so finalPlaylist has exactly one element.
							finalPlaylist = listOf(MediaItemUtils.resolveStream(PlaylistFactory.create(streamingPlaylist), "APP-RADIONET-ANDROID"))
						}

						is FetchResult.FetchFailure -> {
							Timber.tag("RadioService").e("fetchMainStreamingByDay Failed")
							// Falls back to the default playlist so playback still starts when the
							// schedule fetch fails.
							finalPlaylist = listOf(MediaItemUtils.resolveStream(PlaylistFactory.createDefault(), "APP-RADIONET-ANDROID"))
						}
					}
					// Each emission from the flow calls play again and replaces whatever was
					// playing.
					uiMediaManager.play(finalPlaylist, playWhenReady = true)
				}
			}
		} else {
			viewModelScope.launch(dispatchers.main) {
				// An unknown slug ends the coroutine quietly without touching playback.
				val station = _stationsState.value.stationList?.find { it.slug == stationSlug } ?: return@launch
				// Builds a DTO again from the mapped station so the same toStationMediaItem
				// conversion can be reused.
				val mainProgramMediaItem = RadioStationDto(
						id = station.slug,
						title = station.name,
						image = station.logo.toString(),
						source = StreamSource(type = station.streamType, url = station.streamUrl)
					).toStationMediaItem()
				val finalPlaylist = listOf(MediaItemUtils.resolveStream(mainProgramMediaItem, "APP-RADIONET-ANDROID"))
				uiMediaManager.play(finalPlaylist, true)
			}
		}
	}

	fun clearFilter() {
		// Restores the full list and discards any active query.
		_stationsState.update { it.copy(filteredList = _stationsState.value.stationList) }
	}

}
