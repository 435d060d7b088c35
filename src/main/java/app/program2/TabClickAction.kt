/*
 * Handles a tab click by recording the chosen page index, emptying the program list in the view
 * model state, then asking the view model for that page's day.
 */
package app.program2

import androidx.compose.runtime.MutableIntState
import app.mapper.dayName
import kotlinx.coroutines.flow.update
import programming.viewmodel.ProgrammingViewModel

class TabClickAction(
    private val pageIndex: Int,
    private val viewModel: ProgrammingViewModel,
    private val selectedTab: MutableIntState
): Function0<Unit> {

    override fun invoke() {
        // Writing the shared state first lets the tab row and the list recompose with the new
        // index.
        selectedTab.intValue = pageIndex
        // Clear the shown programs before loading the selected day
        viewModel.uiState.update { it.copy(programs = emptyList()) }
        viewModel.fetchProgrammingByDay(dayName(pageIndex))
    }
}
