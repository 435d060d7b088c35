/*
 * Renders one lazy-list row by looking up the program at the row index, deriving display flags
 * from the screen state, the selected tab and the clock, and passing them all to ProgramItem. The
 * flags are recomputed on each invocation, so they follow the clock at that recomposition.
 */
package app.program2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.data.program.ProgramVo
import app.programming.state.ProgrammingScreenState
import app.util.currentMinuteOfDay
import app.util.currentDayIndex
import programming.viewmodel.ProgrammingViewModel

class TabItemContent(
    private val programItems: List<ProgramVo>,
    private val currentUiState: ProgrammingScreenState,
    private val selectedTabIndex: Int,
    private val programViewModel: ProgrammingViewModel
): Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {

        // The index comes from the lazy list and must lie within programItems, or the lookup
        // throws.
        val programItem = programItems[index]

        val isPlaceholder = programItem.isSubProgram
        // Live needs both a title match with the playing program and the state's day index equal
        // to this tab, so the same title on another tab is not live.
        val isLive =
            currentUiState.playingProgramTitle == programItem.title &&
                    currentUiState.currentDayIndex == selectedTabIndex

        val minuteOfDay = currentMinuteOfDay()
        val isOnAir =
            programItem.from <= minuteOfDay &&
                    minuteOfDay <= programItem.to &&
                    selectedTabIndex == currentDayIndex()

        val hasStarted =
            programItem.from <= currentMinuteOfDay() &&
                    selectedTabIndex == currentDayIndex()

        // Past when the end minute has gone by on today's tab, or on any tab before today's index;
        // for example to = 600 with the clock at 630 on today's tab is past, while a program whose
        // to is 0 is never past.
        val hasEnded =
            programItem.to != 0 &&
                    (
                            (programItem.to < currentMinuteOfDay() &&
                                    selectedTabIndex == currentDayIndex()) ||
                                    selectedTabIndex < currentDayIndex()
                            )

        val isToday =
            selectedTabIndex == currentDayIndex()

        ProgramItem(
            viewModel = programViewModel,
            program = programItem,
            isSubProgram = isPlaceholder,
            isLive = isLive,
            isCurrent = isOnAir,
            isAvailable = hasStarted,
            isPast = hasEnded,
            showActions = isToday,
            uiState = currentUiState
        )
    }

}
