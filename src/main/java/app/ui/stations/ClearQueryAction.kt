package app.ui.stations

import androidx.compose.runtime.MutableState
import app.station.StationViewModel

class ClearQueryAction(
    private val stationViewModel: StationViewModel,
    private val query: MutableState<String>
) : () -> Unit {
    /**
     * Clears the text held in query and re-applies the now empty filter.
     */
    override fun invoke() {
        query.value = ""
        stationViewModel.filterStations(query.value)
    }
}
