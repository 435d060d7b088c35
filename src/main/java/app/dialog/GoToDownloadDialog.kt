/*
 * Presents two choices in a ContentDialog holding an icon, title, body, an action button and a
 * cancel text. The button calls onGoToDownloadedContent, while the cancel text, the card's close
 * button and the Dialog's own dismissal all call onDismissRequest. Nothing here closes the dialog
 * by itself; the caller decides that in both callbacks.
 */
package app.dialog

import androidx.compose.foundation.clickable
import app.R
import androidx.compose.foundation.layout.Arrangement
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
 * The modifier reaches only the Column, so callers shape the content area; the cancel text builds
 * its own Modifier and does not use it.
 */
@Composable
fun GoToDownloadDialog(
    onDismissRequest: () -> Unit,
    onGoToDownloadedContent: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Same layout as DismissDialogHost but with its own padding resources and the smaller
    // margin_large between children.
    ContentDialog(
        onDismissRequest = onDismissRequest,
        content = {
            Column(
                modifier = modifier
                    .padding(
                        start = dimensionResource(R.dimen.go_to_download_dialog_padding_horizontal),
                        top = dimensionResource(R.dimen.go_to_download_dialog_padding_top),
                        end = dimensionResource(R.dimen.go_to_download_dialog_padding_horizontal),
                        bottom = dimensionResource(R.dimen.go_to_download_dialog_padding_bottom)
                    ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_large)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_download),
                    contentDescription = "",
                    tint = colorResource(R.color.go_to_download_icon)
                )

                Text(
                    text = stringResource(R.string.go_to_download_title),
                    textAlign = TextAlign.Center,
                    style = titleStyle(R.color.go_to_download_title)
                )

                Text(
                    text = stringResource(R.string.lot_is_downloading),
                    textAlign = TextAlign.Center,
                    style = bodyStyle(R.color.go_to_download_body)
                )

                // Calling onGoToDownloadedContent does not also call onDismissRequest, so a caller
                // that wants the dialog gone after this choice must hide it there.
                Button(
                    onClick = onGoToDownloadedContent,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.go_to_download_button)
                    ),
                    content = SecondaryButtonCache.secondaryButtonComposable
                )

                // Plain clickable text rather than a Button, so it has no button background or
                // minimum touch size of its own.
                Text(
                    text = stringResource(R.string.common_cancel),
                    modifier = Modifier.clickable { onDismissRequest() },
                    style = bodyStyle(R.color.go_to_download_cancel)
                )
            }
        }
    )
}
