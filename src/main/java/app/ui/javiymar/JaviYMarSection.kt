/*
 * Renders the JaviYMar section by handing the state's modules and both callbacks to ModuleList,
 * adding only a top padding taken from a dimension resource.
 */
package app.ui.javiymar

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.R
import app.audio.AudioItem
import app.content.ContentType
import app.settings2.ModuleList
import app.ui.javiymar.state.JaviYMarState

@Composable
fun JaviYMarSection(
    modifier: Modifier = Modifier,
    onClickJaviYMarModule: (Long, ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit,
    uiState: JaviYMarState
) {
    // The caller's modifier is extended rather than replaced, so this padding applies after any
    // modifiers passed in.
    ModuleList(
        modules = uiState.modules,
        onPlayModule = onPlayModule,
        onClickModule = onClickJaviYMarModule,
        modifier = modifier.padding(top = dimensionResource(id = R.dimen.margin_stroke_two))
    )
}
