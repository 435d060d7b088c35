package app.fendenix

import androidx.compose.foundation.layout.padding
import app.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.audio.AudioItem
import app.content.ContentType
import app.quanero.FendenixMotelUiState
import app.settings2.ModuleList

@Composable
public fun FendenixModule(
    modifier: Modifier = Modifier,
    onClickFendenixMotelModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    uiState: FendenixMotelUiState,
) {
    // Play and card clicks are passed straight through, with a small top spacing added to the
    // caller's modifier.
    ModuleList(
        modifier = modifier.padding(top = dimensionResource(id = R.dimen.spacing_s)),
        modules = uiState.fendenixMotelList,
        onPlayModule = onPlayModule,
        onClickModule = onClickFendenixMotelModule
    )
}
