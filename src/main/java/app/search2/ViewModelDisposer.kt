package app.search2

import androidx.compose.runtime.DisposableEffectResult
import app.station.StationViewModel

/** On leaving the screen, clears the station filter so the next list starts whole. */
class ViewModelDisposer(private val viewModel: StationViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.filterStations("")
    }
}
