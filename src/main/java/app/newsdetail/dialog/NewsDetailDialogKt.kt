/*
 * Draws a full-screen news dialog in which the item's content fills a Box and a column pinned to
 * the bottom lays a "never show again" switch and a full-width accept button over it. The switch
 * value lives in state remembered inside showDialog. It is reported outward only when the button
 * is pressed, through onAcceptDialog, and toggling the switch by itself calls nothing.
 */
package app.newsdetail.dialog

import app.R

import app.newsdetails.dialog.DialogItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.dialogStyle
import java.util.Locale

/**
 * In the parameters, circular picks the button shape and modifier applies only to the outer Box.
 */
@Composable
fun showDialog(
    dialogItem: DialogItem,
    circular: Boolean,
    onAcceptDialog: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Switch state, handed to onAcceptDialog when the button is pressed
    val visible = remember { mutableStateOf(true) }
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxSize(),
    ) {
        // This is composed first, so the Column below draws on top of it.
        ui.dialog.DialogItem(dialogItem = dialogItem)
        // The align modifier overrides the Box's TopStart default, pinning the controls to the
        // bottom edge across the full width.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = dimensionResource(R.dimen.margin_regular),
                    vertical = dimensionResource(R.dimen.margin_small)
                )
            ) {
                // Uppercasing with Locale.ROOT keeps the result the same whatever the device
                // language is. The fixed width and the two-line limit leave room for the switch
                // beside it.
                Text(
                    text = stringResource(R.string.never_show_again).uppercase(Locale.ROOT),
                    modifier = Modifier.width(dimensionResource(R.dimen.dialog_text_width)),
                    textAlign = TextAlign.Start,
                    maxLines = 2,
                    style = dialogStyle(R.color.dialog_text_color)
                )
                // The switch starts checked because visible starts true. Pressing the button
                // without touching the switch therefore passes true to onAcceptDialog. Only the
                // checked track colour is customised.
                Switch(
                    checked = visible.value,
                    onCheckedChange = {
                        visible.value = it
                    },
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = colorResource(R.color.switch_dialog_thumb)
                    )
                )
            }

            // The click reads visible.value when it happens, not at composition. A circular value
            // of true gives a CircleShape, and false gives a RectangleShape.
            Button(
                onClick = { onAcceptDialog(visible.value) },
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = dimensionResource(R.dimen.button_margin_horizontal),
                    vertical = dimensionResource(R.dimen.button_margin_vertical)
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.button_inactive_color)
                ),
                shape = if (circular) CircleShape else RectangleShape,
                content = DialogButtonHolder.buttonContent
            )
        }
    }
}
