package app.programlist

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.ui.state.HorizontalProgramItemState
import app.ui.state.HorizontalProgramListState
import module.ModuleCard

/**
 * The module's sub-modules as one horizontal row of cards. A card of a horizontal audio list plays
 * its audio through onItemClick; any other card reports its audio item to onClickModule.
 */
@Composable
fun HorizontalProgramList(
    uiState: HorizontalProgramListState,
    modifier: Modifier = Modifier,
    onItemClick: (AudioItem) -> Unit = {},
    onClickModule: (AudioItem) -> Unit = {}
) {
    LazyRow(modifier = modifier) {
        items(uiState.module.subModules) { ModuleCard(HorizontalProgramItemState(it), onItemClick, onClickModule) }
    }
}
