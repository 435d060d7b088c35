/*
 * Draws the station at a given list index as a station button whose click selects that station's
 * value.
 */
package app.search2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.station.StationViewModel
import app.ui.list.ListType
import app.ui.station.StationButton
import station.Station

class OptionItemContent(
  private val options: List<Station>,
  private val viewModel: StationViewModel,
  private val selectedState: MutableState<String>,
  private val type: ListType,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // Index must be below options.size; the lazy list only passes such indices.
    val option = options[index]
    // Selected when the station's value equals the shared selection; the info icon shows when it
    // equals the stored station preference.
    StationButton(
      stationTitle = option.label,
      isSelected = option.value == selectedState.value,
      showInfoIcon = option.value == viewModel.preferences.getStationPrefs(),
      onStationClicked = SelectAction(selectedState, option),
      listType = type,
    )
  }
}
