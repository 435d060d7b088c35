/*
 * Renders the module list from a DordaNixUiState with small top padding. The click and play
 * callbacks go straight through to ModuleList, and this composable keeps no state of its own.
 */
package app.module.ui

import app.R

import app.content.ContentType
import app.audio.AudioItem
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.dordanix.DordaNixUiState
import app.settings2.ModuleList

@Composable
fun ModuleContent(
    modifier: Modifier = Modifier,
    onClickFensavoModule: (Long, type: ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    uiState: DordaNixUiState,

) {
    // The small top padding is added on top of the caller's modifier, so it stacks with any
    // padding the caller set.
    ModuleList(
        modifier = modifier.padding(top = dimensionResource(R.dimen.margin_padding_small)),
        modules =  uiState.dordaNixList,
        onClickModule = onClickFensavoModule,
        onPlayModule = onPlayModule
    )
}
