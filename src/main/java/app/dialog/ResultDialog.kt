/*
 * Shows a fixed-size result card built from an InfoDialogUiState: a close button, an icon and tint
 * chosen by the state's type, the title in upper case, the centred message and one bottom button.
 * The close icon and the bottom button both call onDismissRequest, and the dialog's own back-press
 * and outside-tap dismissal are off. The type's ordinal picks both the drawable and the colour, so
 * it must be 0, 1 or 2. enabled only decides the bottom button's shape.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.dialog3.InfoDialogUiState
import app.ui.theme.bodyStyle
import app.ui.theme.titleStyle

@Composable
fun ResultDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    uiState: InfoDialogUiState,
    enabled: Boolean
) {
    // The card's width and height come from resources, not from the caller.
    // usePlatformDefaultWidth = false keeps the platform's default dialog width from overriding
    // them.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        ),
        content = {
            Card(
                modifier = Modifier.size(
                    dimensionResource(id = R.dimen.result_dialog_width),
                    dimensionResource(id = R.dimen.result_dialog_height)
                ),
                shape = RectangleShape,
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.result_dialog_background)
                ),
                content = {
                    IconButton(
                        onClick = { onDismissRequest() },
                        modifier = Modifier
                            .padding(
                                end = dimensionResource(id = R.dimen.result_dialog_close_padding),
                                top = dimensionResource(id = R.dimen.result_dialog_close_padding)
                            )
                            .size(dimensionResource(id = R.dimen.result_dialog_close_size))
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // The close button around this icon sits directly in the Card's column,
                        // outside the inner Column. It centres itself with align, so the Start
                        // alignment below does not affect it.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = null
                        )
                    }
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(
                            dimensionResource(id = R.dimen.result_dialog_spacing)
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Icon and tint are picked by the position of the state's type
                        Icon(
                            painter = painterResource(
                                id = when (uiState.type.ordinal) {
                                    // Ordinals 0, 1 and 2 map to drawables with the same suffix;
                                    // for example, ordinal 1 gives ic_result_type_1. An ordinal of
                                    // 3 or more throws NoWhenBranchMatchedException during
                                    // composition, so any added type constant needs a branch here
                                    // and in the tint table.
                                    0 -> R.drawable.ic_result_type_0
                                    1 -> R.drawable.ic_result_type_1
                                    2 -> R.drawable.ic_result_type_2
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            ),
                            contentDescription = "",
                            tint = colorResource(
                                id = when (uiState.type.ordinal) {
                                    // The tint uses the same ordinal cases, so ordinal 2 pairs
                                    // ic_result_type_2 with the colour result_type_2. Icon and
                                    // colour stay matched only while both whens list the same
                                    // cases.
                                    0 -> R.color.result_type_0
                                    1 -> R.color.result_type_1
                                    2 -> R.color.result_type_2
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            )
                        )
                        // Kotlin's uppercase() uses the invariant locale, so a title such as
                        // "done" shows as "DONE" whatever the device language.
                        Text(
                            text = uiState.title.uppercase(),
                            style = titleStyle(R.color.result_dialog_title)
                        )
                        // TextAlign.Center centres the lines within the text's own bounds, while
                        // the column still places the block at Start. The horizontal padding
                        // reuses the spacing dimension.
                        Text(
                            text = uiState.message,
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(id = R.dimen.result_dialog_spacing)
                            ),
                            style = bodyStyle(R.color.result_dialog_message).copy(textAlign = TextAlign.Center)
                        )
                        // This button dismisses just as the close button does. enabled is not
                        // passed on as Button's enabled flag, so the button stays clickable and
                        // enabled only switches between CircleShape and RectangleShape. The
                        // vertical padding is applied before the fixed size, and the label comes
                        // from btn_cancel.
                        Button(
                            onClick = { onDismissRequest() },
                            modifier = Modifier
                                .padding(vertical = dimensionResource(id = R.dimen.result_dialog_button_padding))
                                .size(
                                    dimensionResource(id = R.dimen.result_dialog_button_width),
                                    dimensionResource(id = R.dimen.result_dialog_button_height)
                                ),
                            shape = if (enabled) CircleShape else RectangleShape,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(id = R.color.result_dialog_button)
                            )
                        ) { Text(text = stringResource(id = R.string.btn_cancel)) }
                    }
                }
            )
        }
    )
}
