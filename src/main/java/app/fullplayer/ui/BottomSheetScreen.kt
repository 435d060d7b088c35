/*
 * Wraps screen content in a Material 3 bottom sheet scaffold whose sheet shows Tabs, passing the
 * sheet's current state to them. The peek height comes from resources based on screen height, and
 * the sheet can be expanded when the screen starts. A remembered flag records whether the sheet
 * has reached Expanded, so the closed callback fires only when an expanded sheet drops back to its
 * peek height.
 */
package app.fullplayer.ui

import androidx.compose.material3.BottomSheetDefaults
import app.R
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.live.overlay.TabsScreen.Tabs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScreen(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit,
    onBottomSheetClosed: () -> Unit,
    expandOnStart: Boolean = false,
    content: @Composable () -> Unit
) {
    val scaffoldState = rememberBottomSheetScaffoldState()


    // Set only by the state effect below.
    var expanded by remember { mutableStateOf(false) }
    val configuration = LocalConfiguration.current
    // A 560 dp tall screen gets the small peek height; anything 600 dp or taller gets the default
    // one.
    val isSmallScreen = configuration.screenHeightDp < 600
    val sheetPeekHeight = if (isSmallScreen) {
        dimensionResource(id = R.dimen.sheet_peek_height_small)
    } else {
        dimensionResource(id = R.dimen.sheet_peek_height_default)
    }

    // Keyed on expandOnStart, so the sheet expands again whenever the flag turns true; false
    // leaves it at its peek height.
    LaunchedEffect(expandOnStart) {
        if (expandOnStart) {
            scaffoldState.bottomSheetState.expand()
        }
    }

    // Once the sheet falls back to its peek height it counts as closed.
    LaunchedEffect(scaffoldState.bottomSheetState.currentValue) {
        val state = scaffoldState.bottomSheetState
        // This also runs on first composition, while the sheet starts partially expanded, so
        // onBottomSheetClosed only fires after the sheet has been expanded.
        if (state.currentValue == SheetValue.Expanded) {
            expanded = true
        } else if (state.currentValue == SheetValue.PartiallyExpanded && expanded) {
            // Clearing the flag first means the next collapse needs a fresh expand before
            // onBottomSheetClosed runs again.
            expanded = false
            onBottomSheetClosed()
        }
    }

    BottomSheetScaffold(
        modifier = modifier,
        sheetPeekHeight = sheetPeekHeight,
        scaffoldState = scaffoldState,
        sheetContent = {
            Tabs(scaffoldState.bottomSheetState.currentValue)
        },
        topBar = topBar,
        sheetContainerColor = colorResource(id = R.color.surface_color),
        sheetDragHandle = {
            BottomSheetDefaults.DragHandle(color = Color.Gray)
        }
    ) {
        content()
    }
}
