/*
 * Builds the stations screen as a full-size column inside CardContent. ErrorScreen is given
 * uiState.errorState and a retry action that calls onRefresh. StationsPanel is passed as
 * ErrorScreen's trailing content, and the station, module and playback callbacks flow through
 * unchanged.
 */
package app.stations

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.feature.content.ErrorScreen
import app.content.ContentType
import home.state.HomeUiState
import player.ui.CardContent

@Composable
fun StationsScreen(
    uiState: HomeUiState,
    onClickStations: () -> Unit,
    onRefresh: () -> Unit,
    onClickModule: (moduleId: Long, contentType: ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    modifier: Modifier = Modifier
) {
    CardContent {
        // The caller's modifier is applied only to this column, not to the inner Box or the panel.
        Column(
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // onRetry wraps onRefresh in a lambda that takes no arguments.
                ErrorScreen(
                    errorState = uiState.errorState,
                    onRetry = { onRefresh() }
                ) {
                    // Only the selected station and the module list are read from uiState here.
                    StationsPanel(
                        selectedStationTitle = uiState.selectedStation,
                        modulesList = uiState.modulesList,
                        onClickStations = onClickStations,
                        onPlayModule = onPlayModule,
                        onClickModule = onClickModule
                    )
                }
            }
        }
    }
}
