/*
 * Draws a titled section that lists the submodules of uiState.module as ModuleItem rows, inside a
 * padded box with a background colour. The play and click callbacks go unchanged to every row.
 */
package app.tdj.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.ui.state.BulletinItemState
import app.ui.state.CompleteHoursState
import app.content.ContentType
import app.audio.AudioItem
import app.error.ErrorBanner
import app.ui.bulletin.ModuleItem
import app.ui.theme.titleStyle

@Composable
fun ModuleList(
    uiState: CompleteHoursState,
    onPlayModule: (AudioItem) -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes before background, so the colour fills only the inset area and the outer
    // horizontal margin stays uncoloured.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(2131165341))
            .background(colorResource(2131099732)),
    ) {
        // The Column adds the same horizontal padding again, so content sits inset by twice that
        // dimension from the outer edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(2131165341)),
        ) {
            // Section header
            Row(
                modifier = Modifier
                    .padding(vertical = dimensionResource(2131165341))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // SpaceBetween has only this one child, so the title sits at the row's start.
                Text(
                    text = stringResource(2131886160),
                    style = titleStyle(2131099734),
                )
            }
            // With no submodules only the header is drawn; each submodule is wrapped in a new
            // BulletinItemState for its row.
            uiState.module.subModules.forEach { module ->
                ErrorBanner()
                ModuleItem(
                    uiState = BulletinItemState(module),
                    onPlayModule = onPlayModule,
                    onClickModule = onClickModule,
                )
            }
        }
    }
}
