/*
 * Renders a tappable row with a label and a trailing arrow, and reports the program id to the
 * caller when any part of the row is clicked; the label depends on the content type.
 */
package audio.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.listStyle
import app.content.ContentType

internal object GoToProgramSection {
    @Composable
    fun GoToProgram(
        modifier: Modifier = Modifier,
        onGoToProgram: (Long) -> Unit,
        template: ContentType,
        programId: Long
    ) {
        Row(
            modifier = modifier
                .clickable {
                    // The callback receives the programId passed to this call, and any navigation
                    // is left to the caller.
                    onGoToProgram(programId)
                }
        ) {
            Text(
                text = if (template == ContentType.Podcast ||
                    template == ContentType.Episode
                ) {
                    stringResource(app.R.string.discover_more_podcasts)
                } else {
                    stringResource(app.R.string.podcasts)},
                style = listStyle(app.R.color.white50)
            )
            Icon(
                painter = painterResource(app.R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(dimensionResource(app.R.dimen.iconsSecondarySmallSize))
                    .align(Alignment.CenterVertically),
                tint = colorResource(app.R.color.white30))
        }
    }
}
