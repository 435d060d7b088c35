package modules.ui

import app.content.ContentType
import app.audio.AudioItem
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.settings2.ModuleList
import obtaza.ObtaZaUiState
import app.R

/**
 * Composable for the modules list screen content
 */
@Composable
fun ModulesContent(
    modifier: Modifier = Modifier,
    onClickObtaZaModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    uiState: ObtaZaUiState
) {
    // Only obtaZaList is read from uiState. The top padding is chained after the caller's
    // modifier, so it adds to any padding the caller set.
    ModuleList(
        modifier = modifier.padding(top = dimensionResource(R.dimen.spacing_xs)),
        modules = uiState.obtaZaList,
        onClickModule = onClickObtaZaModule,
        onPlayModule = onPlayModule
    )
}
