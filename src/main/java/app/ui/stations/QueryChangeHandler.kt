/*
 * Stores each edited query in the shared state, then filters the stations with that same text.
 */
package app.ui.stations

import androidx.compose.runtime.MutableState
import app.station.StationViewModel

class QueryChangeHandler(
    private val stationViewModel: StationViewModel,
    private val query: MutableState<String>
) : (String) -> Unit {
    override fun invoke(newQuery: String) {
        query.value = newQuery
        stationViewModel.filterStations(query.value)
    }
}
