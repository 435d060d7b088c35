/*
 * Builds a station-picking screen around a Scaffold. In DIALOG mode a SearchBar at the top filters
 * the view model's stations on every edit and on search. The body hands the query, the selection
 * and the collected station state to LazyListContent. The bottom button commits the selection,
 * clears the filter and calls onBackPressed. SearchBar wraps SearchTextField and adds a trailing
 * icon button that fires the search with the current query.
 */
package app.search2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.station.StationViewModel
import components.SearchTextField
import app.ui.list.ListType

@Composable
fun SearchHost(
    onBackPressed: () -> Unit,
    listType: ListType,
    modifier: Modifier = Modifier,
    viewModel: StationViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED; the resulting State is read inside
    // LazyListContent.
    val uiState = viewModel.stationsState.collectAsStateWithLifecycle()

    // Preferences are read only on first composition; remember keeps this State across
    // recompositions, so the value the confirm button commits is whatever was last written to it,
    // not the stored preference.
    val selectedValue = remember { mutableStateOf(viewModel.preferences.getStationPrefs()) }
    // The query starts empty each time SearchHost enters composition.
    val queryState = remember { mutableStateOf("") }

    // With the key Unit the effect runs once. The ViewModelDisposer it returns is the
    // DisposableEffectResult, so its dispose runs when SearchHost leaves composition.
    DisposableEffect(Unit) {
        ViewModelDisposer(viewModel)
    }

    Scaffold(
        modifier = modifier.padding(horizontal = dimensionResource(2131166517)),
        topBar = {
            if (listType == ListType.DIALOG) {
                // onQueryChange stores the new text before filtering, so the filter sees it.
                // onSearch ignores its argument and filters by queryState.value, which is the same
                // text SearchBar was given.
                SearchBar(
                    query = queryState.value,
                    onQueryChange = { newQuery ->
                        queryState.value = newQuery
                        viewModel.filterStations(queryState.value)
                    },
                    onSearch = {
                        viewModel.filterStations(queryState.value)
                    },
                    isActive = viewModel.initialized,
                )
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier.padding(vertical = dimensionResource(2131166514)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166515)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The steps run in order: commit the selection, reset the filter with an empty
                // query, then leave. queryState itself is not cleared here.
                Button(
                    onClick = {
                        viewModel.selectStation(selectedValue.value)
                        viewModel.filterStations("")
                        onBackPressed()
                    },
                    modifier = Modifier.fillMaxWidth().height(dimensionResource(2131166512)),
                    shape = if (viewModel.initialized) CircleShape else RectangleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131099947)),
                    content = SearchComposables.buttonLambda,
                )
            }
        },
        containerColor = colorResource(2131099945),
        content = { padding ->
            Box(
                modifier = Modifier.fillMaxSize().padding(
                    top = padding.calculateTopPadding(),
                    bottom = padding.calculateBottomPadding(),
                )
            ) {
                // The dialog variant leaves extra room above and below the list.
                val listModifier = if (listType == ListType.DIALOG) {
                    Modifier.padding(
                        top = dimensionResource(2131166520),
                        bottom = dimensionResource(2131166519),
                    )
                } else {
                    Modifier
                }
                // Only the DIALOG list gets the extra vertical padding; its items are spaced by a
                // fixed dimension and packed from the top.
                LazyColumn(
                    modifier = listModifier,
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166516), Alignment.Top),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // LazyListContent yields a function over LazyListScope, which is applied to
                    // this list's scope to emit the items.
                    LazyListContent(listType, viewModel, queryState, uiState, selectedValue)(this)
                }
            }
        }
    )
}

/**
 * A stateless search field: the caller owns query and decides what onQueryChange and onSearch do.
 * isActive switches the icon's background between a circle and a rectangle.
 */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    isActive: Boolean,
    modifier: Modifier = Modifier
) {
    // The click handler is remembered with onSearch and query as keys, so it is rebuilt when
    // either changes and always searches the latest text.
    SearchTextField(
        modifier,
        query,
        onQueryChange,
        onSearch,
        false,
        { },
        backgroundColor = colorResource(2131099950),
        placeholder = SearchComposables.dialogLambda,
        trailingIcon = {
            val shape = if (isActive) CircleShape else RectangleShape
            IconButton(
                onClick = remember(onSearch, query) { { onSearch(query) } },
                modifier = Modifier
                    .background(colorResource(2131099951), shape)
                    .size(dimensionResource(2131166518)),
                content = SearchComposables.iconLambda,
            )
        },
        isActive = isActive,
    )
}
