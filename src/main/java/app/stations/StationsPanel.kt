/*
 * Adapts the stations screen's inputs to ModuleList by passing the selected station title, the
 * module list and the three callbacks straight through.
 */
package app.stations

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.content.ContentType
import app.vo.ModuleVo
import app.settings2.ModuleList

/**
 * Holds no state, so each recomposition rebuilds the list from whatever modulesList the caller
 * passes.
 */
@Composable
fun StationsPanel(
    modifier: Modifier = Modifier,
    modulesList: List<ModuleVo>,
    onClickStations: () -> Unit,
    onClickModule: (moduleId: Long, contentType: ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    selectedStationTitle: String,
){

    // The list keeps its own default modifier
    ModuleList(
        selectedStationTitle = selectedStationTitle,
        modules = modulesList,
        onClickStations = onClickStations,
        onPlayModule = onPlayModule,
        onClickModule = onClickModule
    )
}
