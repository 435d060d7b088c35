package app.ui.stations

import androidx.compose.runtime.MutableState
import app.station.StationViewModel

class ClearQueryAction(
    private val stationViewModel: StationViewModel,
    private val query: MutableState<String>
) : () -> Unit {
    /**
     * Re-applies the text currently held in query. The text itself is not changed here.
     */
    override fun invoke() {
        stationViewModel.filterStations(query.value)
    }
}
