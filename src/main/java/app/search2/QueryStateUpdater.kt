package app.search2

import androidx.compose.runtime.MutableState
import app.station.StationViewModel

/** Writes a new query into the query state. */
class QueryStateUpdater(
    private val queryState: MutableState<String>
) : (String) -> Unit {

    override fun invoke(newQuery: String) {
        queryState.value = newQuery
    }
}

/** Filters the stations by the current query state. */
class QuerySearchAction(
    private val viewModel: StationViewModel,
    private val queryState: MutableState<String>
) : (String) -> Unit {

    /**
     * Filters by queryState, not the argument, so the state must already hold the query before
     * this runs.
     */
    override fun invoke(query: String) {
        viewModel.filterStations(queryState.value)
    }
}
