/*
 * Wraps caller content in a square-cornered card of fixed width inside a Compose Dialog, with a
 * close button on top; the close button and the Dialog's own dismissal both call the same
 * onDismissRequest.
 */
package app.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import app.R
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun ContentDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // usePlatformDefaultWidth = false lets dialog_width set the window width; fillMaxWidth comes
    // after width, so it fills only that fixed width, and the caller's modifier applies before
    // both.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        content = {
            Card(
                modifier = modifier
                    .width(dimensionResource(R.dimen.dialog_width))
                    .fillMaxWidth(),
                shape = RectangleShape,
                colors = CardDefaults.cardColors(containerColor = colorResource(R.color.dialog_background)),
                content = {
                    CardWithButton(onClick = onDismissRequest, content = content)
                }
            )
        }
    )
}
