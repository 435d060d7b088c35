/*
 * Builds the programming screen as a scrollable row of seven day tabs above a list of that day's
 * programs. The selected tab index lives in one remembered state that the tab row, the indicator,
 * the labels and the list all read. A click goes through TabClickAction, which updates that state
 * and the view model, and the list then shows whatever programs the passed uiState holds, sorted
 * by time. Each row's flags depend on the selected tab, the state's day index and the current
 * minute of the day.
 */
package app.program2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.data.program.ProgramVo
import app.programming.state.ProgrammingScreenState
import app.mapper.currentDayIndex
import app.mapper.currentMinuteOfDay
import programming.viewmodel.ProgrammingViewModel

// ---------- List Screen ----------
@Composable
fun TabPageList(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int,
    viewModel: ProgrammingViewModel,
    uiState: ProgrammingScreenState = ProgrammingScreenState()
) {
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.padding(
                horizontal = dimensionResource(2131166455),
                vertical = dimensionResource(2131166457)
            )
        ) {
            // Sorts by start minute, breaking ties by end minute; for example programs (from 600,
            // to 660), (from 540, to 600) and (from 600, to 630) show in the order 540–600,
            // 600–630, 600–660.
            val programItems = uiState.programs.sortedWith(
                compareBy<ProgramVo> { it.from }.thenBy { it.to }
            )
            items(programItems) { programItem ->
                val minuteOfDay = currentMinuteOfDay()
                // Uses the same flag rules as TabItemContent: current means the clock lies between
                // from and to on today's tab, available means it has started on today's tab, past
                // means it ended earlier today or lies on an earlier day with to not 0, and
                // actions show only on today's tab.
                ProgramItem(
                    viewModel = viewModel,
                    program = programItem,
                    isSubProgram = programItem.isSubProgram,
                    isLive = uiState.playingProgramTitle == programItem.title &&
                            uiState.currentDayIndex == selectedTabIndex,
                    isCurrent = programItem.from <= minuteOfDay && minuteOfDay <= programItem.to &&
                            selectedTabIndex == currentDayIndex(),
                    isAvailable = (programItem.from <= currentMinuteOfDay()) &&
                            (selectedTabIndex == currentDayIndex()),
                    isPast = programItem.to != 0 &&
                            (((programItem.to < currentMinuteOfDay()) &&
                                    (selectedTabIndex == currentDayIndex())) || selectedTabIndex < currentDayIndex()),
                    showActions = selectedTabIndex == currentDayIndex(),
                    uiState = uiState
                )
            }
        }
    }
}

// ---------- Tabs Screen ----------
@Composable
fun TabRowWithLabels(
    modifier: Modifier = Modifier,
    viewModel: ProgrammingViewModel,
    uiState : ProgrammingScreenState
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Each label's position is the page index handed to TabClickAction and TabLabel, so the
        // order here decides which day each tab requests.
        val tabItems = listOf(
            stringResource(2131886577),
            stringResource(2131886787),
            stringResource(2131886791),
            stringResource(2131886778),
            stringResource(2131886441),
            stringResource(2131886722),
            stringResource(2131886748)
        )
        // Because remember has no key, this is seeded once from the state's day index; later
        // changes to uiState.currentDayIndex do not move it, and only clicks do.
        val selectedTab = remember { mutableIntStateOf(uiState.currentDayIndex) }

        Column(modifier = Modifier.fillMaxWidth()) {
            // The indicator reads tabPositions at the selected index, so that index must stay
            // within the seven tabs or the lookup throws.
            ScrollableTabRow(
                selectedTabIndex = selectedTab.intValue,
                containerColor = colorResource(2131099713),
                edgePadding = dimensionResource(2131165478),
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue]),
                        height = dimensionResource(2131166458),
                        color = colorResource(2131099919)
                    )
                }
            ) {
                // Every tab gets its own TabClickAction that shares the one selectedTab state.
                tabItems.forEachIndexed { pageIndex, title ->
                    Tab(
                        selected = selectedTab.intValue == pageIndex,
                        onClick = TabClickAction(pageIndex,viewModel,selectedTab),
                        text = { TabLabel(title, pageIndex, selectedTab.intValue) },
                    )
                }
            }
            // The list reads the same selectedTab value, so after a click it shows the cleared
            // program list until the fetch fills uiState again.
            TabPageList(
                selectedTabIndex = selectedTab.intValue,
                viewModel = viewModel,
                uiState = uiState
            )
        }
    }
}
