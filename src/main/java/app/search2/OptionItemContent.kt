package app.search2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.station.StationViewModel
import app.ui.station.StationButton

class OptionItemContent(
  private val options: List<Station>,
  private val viewModel: StationViewModel,
  private val selectedState: MutableState<String>,
  private val type: ScreenType,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // Throws if the index is outside options.
    val option = options[index]
    // One row can be both selected and default. Selection is matched against selectedState.
    // Default is matched against the stored preference.
    StationButton(
      text = option.label,
      selected = option.value == selectedState.value,
      default = option.value == viewModel.preferences.f(),
      onClick = SelectAction(selectedState, option),
      screenType = type,
    )
  }
}
