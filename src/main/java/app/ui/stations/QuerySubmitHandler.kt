/*
 * On submit, filters the stations again using the shared query state and ignores the submitted
 * string argument.
 */
package app.ui.stations

import androidx.compose.runtime.MutableState
import app.station.StationViewModel

class QuerySubmitHandler(
    private val stationViewModel: StationViewModel,
    private val query: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        stationViewModel.filterStations(query.value)
    }
}
