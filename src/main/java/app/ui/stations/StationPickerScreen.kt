/*
 * Shows a searchable station list, with a search field in the top bar and a lazy column built from
 * the view model's station state. The remembered query state is shared by the change, submit and
 * clear handlers. Each handler writes or reads that state and calls filterStations. Leaving the
 * screen resets the view model's filter to empty. The caller's station click callback is handed to
 * the list builder as its dismiss action.
 */
package app.ui.stations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import components.SearchTextField
import app.station.StationViewModel
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun showStationPicker(
    stationPreference: String,
    onStationItemClick: () -> Unit,
    modifier: Modifier = Modifier,
    stationViewModel: StationViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the list only updates while the
    // screen is visible.
    val stationsState = stationViewModel.stationsState.collectAsStateWithLifecycle()

    val query = remember { mutableStateOf("") }

    // The Unit key sets this up once. On disposal the view model filter is cleared, so its list
    // matches the empty query that a new visit starts with.
    DisposableEffect(Unit) { onDispose { stationViewModel.filterStations("") } }

    val backgroundColor = colorResource(R.color.color_station_background)

    Scaffold(
        modifier = modifier.padding(dimensionResource(R.dimen.dim_12dp)),
        topBar = {
            SearchTextField(
                query = query.value,
                onQueryChange = QueryChangeHandler(stationViewModel, query),
                onSearch = QuerySubmitHandler(stationViewModel, query),
                active = false,
                onActiveChange = IgnoreBooleanHandler,
                backgroundColor = colorResource(R.color.color_station_search),
                placeholder = StationsContent.emptyStateContent,
                trailingIcon = {
                    IconButton(onClick = ClearQueryAction(stationViewModel, query)) {
                        StationsContent.errorIconContent()
                    }
                },
            )
        },
        containerColor = backgroundColor,
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            LazyColumn(
                    modifier = Modifier.padding(dimensionResource(R.dimen.dim_10dp)),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dim_4dp)),
                ) {
                    // The builder is constructed and then invoked with the LazyColumn scope as its
                    // argument, which adds its rows to the column.
                    StationListBuilder(
                        stationsState = stationsState,
                        selectedSlug = stationPreference,
                        stationViewModel = stationViewModel,
                        onDismiss = onStationItemClick
                    )(this)
            }

        }
    }
}
