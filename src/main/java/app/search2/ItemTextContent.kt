/*
 * Renders the search bar as a lazy-list item, its query bound to a shared mutable string state.
 */
package app.search2

import app.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.station.StationViewModel

class ItemTextContent(
  private val viewModel: StationViewModel,
  private val selectedState: MutableState<String>,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope) {
    // The query updater is remembered so one callback instance survives recomposition, while the
    // search action is rebuilt on each call; the bar's active flag follows the view model's
    // initialized value.
    SearchBar(
      query = selectedState.value,
      onQueryChange = remember { QueryStateUpdater(selectedState) },
      onSearch = QuerySearchAction(viewModel, selectedState),
      isActive = viewModel.initialized,
      modifier = Modifier.padding(top = dimensionResource(R.dimen.search_padding)),
    )
  }
}
