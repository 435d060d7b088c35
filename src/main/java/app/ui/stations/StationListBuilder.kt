/*
 * Adds one station item to a lazy list for each entry of the state's filtered list, and marks the
 * entry whose slug equals selectedSlug. A click selects that station in the view model and then
 * calls onDismiss. Because the class is a function type, an instance can be passed wherever
 * LazyListScope content is expected.
 */
package app.ui.stations

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

import app.station.StationViewModel
import app.station.state.StationUiState
import app.ui.station.StationItem

internal class StationListBuilder(
    private val stationsState: State<StationUiState>,
    private val selectedSlug: String,
    private val stationViewModel: StationViewModel,
    private val onDismiss:()->Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // A null filtered list adds no items at all.
        lazyListScope.items(stationsState.value.filteredList ?: emptyList()) { station ->
            val isSelected = station.slug == selectedSlug
            StationItem(
                stationSlug = station.slug,
                stationTitle = station.name,
                isSelected = isSelected,
                onStationItemClick = { stationSlug  ->
                    stationViewModel.selectStation(stationSlug)
                    onDismiss()
                }
            )
        }
    }
}
