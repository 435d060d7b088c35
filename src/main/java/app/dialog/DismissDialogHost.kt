/*
 * Shows a download-complete notice in a ContentDialog: an icon, a title, a body text and an OK
 * button, stacked and centered in a padded column. The OK button, the card's close button and the
 * Dialog's own dismissal all call the same onDismissRequest, so the caller handles closing in one
 * place.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import app.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.bodyStyle
import app.ui.theme.titleStyle

/**
 * The modifier goes to the inner Column rather than to ContentDialog's card, so caller changes
 * affect the content area and not the card's width.
 */
@Composable
fun DismissDialogHost(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Start and end use the same horizontal padding and children are centered, with
    // margin_extra_large between each pair of the four children.
    ContentDialog(
        onDismissRequest = onDismissRequest,
        content = {
            Column(
                modifier = modifier
                    .padding(
                        start = dimensionResource(R.dimen.download_complete_dialog_padding_horizontal),
                        top = dimensionResource(R.dimen.download_complete_dialog_padding_top),
                        end = dimensionResource(R.dimen.download_complete_dialog_padding_horizontal),
                        bottom = dimensionResource(R.dimen.download_complete_dialog_padding_bottom)
                    ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_extra_large)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_download),
                    contentDescription = "",
                    tint = colorResource(R.color.download_complete_icon)
                )

                // Title and body also center each wrapped line, in addition to the column
                // centering the text blocks themselves.
                Text(
                    text = stringResource(R.string.download_complete),
                    textAlign = TextAlign.Center,
                    style = titleStyle(R.color.download_complete_title)
                )

                Text(
                    text = stringResource(R.string.download_complete_body),
                    textAlign = TextAlign.Center,
                    style = bodyStyle(R.color.download_complete_body)
                )

                // Its label lambda comes from ButtonCache; the tap only calls onDismissRequest, so
                // whether the dialog closes depends on the caller.
                Button(
                    onClick = onDismissRequest,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.download_complete_button)
                    ),
                    content = ButtonCache.buttonComposable
                )
            }
        }
    )
}
