/*
 * Shows a bottom sheet's tab strip and, under it, the content of the selected tab, all driven by
 * the uiState flow of BottomSheetViewModel. Tabs draws the row and ActionArea only while the sheet
 * is expanded; in any other sheet state the column is an empty colored strip of fixed height. A
 * tab click writes the index back through viewModel.tabIndex, the new state flows back through
 * collectAsState, and ActionArea then swaps in the list for index 0 or the station picker for
 * index 1.
 */
package app.live.overlay

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.ui.sheet.BottomSheetState
import app.ui.stations.RacListScreen
import app.ui.stations.showStationPicker
import app.ui.theme.footerStyle
import app.ui.theme.placeholderStyle
import app.bottomsheet.BottomSheetViewModel
import kotlinx.coroutines.launch
import java.util.Locale

object TabsScreen {

    /**
     * SheetValue belongs to Material3's experimental API, hence the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Tabs(
        currentValue: SheetValue,
        modifier: Modifier = Modifier,
        viewModel: BottomSheetViewModel = hiltViewModel()
    ) {

        // Collected as Compose state so every emission recomposes this function, including the tab
        // titles built from it.
        val uiState by viewModel.uiState.collectAsState()
        val tabContentOffBackgroundColor: Color = colorResource(id = R.color.color_tab_background_off)
        // Background and fixed height apply whether or not the sheet is expanded, so a collapsed
        // sheet still shows a strip of this size.
        val containerModifier: Modifier = modifier
            .background(color = tabContentOffBackgroundColor, shape = RectangleShape)
            .height(dimensionResource(id = R.dimen.margin_extra))

        // Four titles; with 3 streaming items the first reads "3 " followed by the upper-cased
        // available label. Locale.ROOT keeps upper-casing independent of the device language. The
        // two empty titles give tabs disabled by the isNotBlank check below, so only the first two
        // can be tapped.
        val tabs = listOf<String>(
            uiState.streamingList.size.toString() + " " +
                stringResource(R.string.titleAvailable).uppercase(Locale.ROOT),
            stringResource(R.string.titlePrefer).uppercase(Locale.ROOT),
            "",
            ""
        )

        Column(modifier = containerModifier) {

            // Collapsing the sheet removes both the tab row and its content, since both sit inside
            // this branch.
            if (currentValue == SheetValue.Expanded) {
                viewModel.updateCurrentStation()
                // The indicator looks up tabPositions by uiState.tabIndex, so the index must stay
                // within the four tabs.
                TabRow(
                    selectedTabIndex = uiState.tabIndex,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = 2131165636),
                            end = dimensionResource(id = 2131165635),
                            bottom = dimensionResource(id = 2131165634)
                        )
                        .background(color = colorResource(R.color.color_tab_background_off), shape = RectangleShape),
                    indicator = { tabPositions ->
                        TabRowDefaults.SecondaryIndicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[uiState.tabIndex]),
                            color = colorResource(R.color.color_tab_indicator)
                        )
                    },
                    tabs = {
                        tabs.forEachIndexed { index, title ->
                            Tab(
                                selected = index == uiState.tabIndex,
                                onClick = {
                                    viewModel.tabIndex(index)
                                    if (index == 0) viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                                        // Only a tap on the first tab starts this refresh,
                                        // launched in viewModelScope on the io dispatcher so it
                                        // runs off the main thread and is not tied to this
                                        // composable's lifetime; the tabIndex update above runs
                                        // first, synchronously.
                                        viewModel.updateCurrentStation()
                                    }
                                },
                                modifier = Modifier
                                    .height(dimensionResource(R.dimen.COMPACT_MEDIUM_TAB_HEIGHT))
                                    .background(color = colorResource(R.color.color_tab_background_off), shape = RectangleShape),
                                enabled = title.isNotBlank(),
                                selectedContentColor = colorResource(R.color.color_tab_selected),
                                unselectedContentColor = colorResource(R.color.color_tab_unselected)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxHeight(),
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    // Only the first tab carries a leading icon
                                    if (index == 0) {
                                        Box(
                                            modifier = Modifier.height(dimensionResource(id = 2131165633)),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // Padded at its end to keep a gap before the label.
                                            Icon(
                                                painter = painterResource(id = 2131231068),
                                                contentDescription = "",
                                                modifier = Modifier.padding(end = dimensionResource(id = 2131165632)),
                                                tint = colorResource(id = 2131099716)
                                            )
                                        }
                                    }
                                    // Selection is derived from uiState the same way as for the
                                    // Tab itself, so label style and tab state agree.
                                    TabLabel(
                                        title = title,
                                        selected = index == uiState.tabIndex
                                    )
                                }
                            }
                        }
                    }
                )
                // Sits below the tab row in the expanded branch, so tab content shares its
                // visibility.
                ActionArea(uiState, viewModel)
            }

        }

    }

    /**
     * Maps the current tab index to its content; indexes 2 and 3, or any other value, render
     * nothing, matching the disabled blank tabs.
     */
    @Composable
    fun ActionArea(uiState: BottomSheetState, viewModel: BottomSheetViewModel) {

        when (uiState.tabIndex) {

            // Same streaming items whose count appears in the first tab title, with
            // currentStreamingIndex marking the chosen one.
            0-> RacListScreen(
                items = uiState.streamingList,
                viewModel = viewModel,
                selectedIndex = uiState.currentStreamingIndex
            )

            // A station click is handled only by calling applyPreferences.
            1-> showStationPicker(
                stationPreference = uiState.favouriteStation,
                onStationItemClick = { viewModel.applyPreferences() }
            )

        }


    }

    /**
     * Single-line text that ellipsizes when the tab is too narrow; the selected flag swaps
     * footerStyle for placeholderStyle, both given the same argument.
     */
    @Composable
    fun TabLabel(selected: Boolean, title: String, modifier: Modifier = Modifier) {
        Text(
            text = title,
            modifier = modifier,
            style = if (selected) footerStyle(2131099720)
            else placeholderStyle(2131099720),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

}
