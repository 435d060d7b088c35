/*
 * Fills a lazy list: the screen list type gets a search bar item first, then one station option
 * per entry of the current filtered list.
 */
package app.search2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.station.StationViewModel
import app.ui.list.ListType
import app.station.state.StationUiState

class LazyListContent(
  private val type: ListType,
  private val viewModel: StationViewModel,
  private val selectedState: MutableState<String>,
  private val uiState: State<StationUiState>,
  private val selectedValue: MutableState<String>,
) : (LazyListScope) -> Unit {

  override fun invoke(scope: LazyListScope) {
    if (type == ListType.SCREEN) {
      scope.item {
        ItemTextContent(viewModel, selectedState).invoke(this)
      }
    }
    // A null filtered list counts as empty, so no option items are emitted.
    val data = uiState.value.filteredList ?: emptyList()
    // NullMapper makes every item's content type null.
    scope.items(data.size, contentType = IndexedMapper(data, NullMapper)) {
      OptionItemContent(data, viewModel, selectedValue, type).invoke(this, it)
    }
  }
}
