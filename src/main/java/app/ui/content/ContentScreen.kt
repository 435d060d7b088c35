/*
 * Lays out a recommended-programs banner as one full-width, horizontally padded row, rendering
 * each sub-module of the banner's module side by side.
 */
package app.ui.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.ui.player.renderScreen
import app.ui.state.ModuleState
import app.ui.state.RecommendedProgramsBannerState

object ContentScreen {

    @Composable
    fun Content(uiState: RecommendedProgramsBannerState) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = 2131166467))
        ) {
            // SpaceAround gives every child equal space on both its sides.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround
            ){
                // Each sub-module is wrapped in a ModuleState and handed to renderScreen; an empty
                // subModules list leaves the row empty.
                uiState.module.subModules.forEach { item ->
                    val sectionUiState = ModuleState(item) // Wrap it
                    renderScreen(sectionUiState)
                }
            }
        }
    }

}
