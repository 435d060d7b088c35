/*
 * Lays out each sub-module of the state's module in a LazyRow and draws each one through
 * renderScreen, wrapped in a ModuleState.
 */
package app.programrow

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.player.renderScreen
import app.ui.state.ModuleState
import app.uistate.ProgramRowState

/** The module's sub-modules side by side in one scrolling row. */
@Composable
fun ProgramRow(uiState: ProgramRowState, modifier: Modifier = Modifier) {
    LazyRow(modifier = modifier) {
        // An empty sub-module list gives an empty row.
        items(uiState.module.subModules) { renderScreen(ModuleState(it)) }
    }
}
