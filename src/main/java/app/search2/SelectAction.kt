/*
 * Click action that writes the bound station's value into the shared selection state, replacing
 * the previous selection.
 */
package app.search2

import androidx.compose.runtime.MutableState
import station.Station

class SelectAction(
  private val selectedState: MutableState<String>,
  private val option: Station,
) : () -> Unit {
  override fun invoke() {
    selectedState.value = option.value
  }
}
