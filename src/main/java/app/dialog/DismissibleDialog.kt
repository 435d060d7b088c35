/*
 * Shows caller content in a full-width, fixed-height dialog card, with a close button above it.
 * The Compose Dialog has back-press and outside-tap dismissal turned off, so the close IconButton
 * is the built-in control that calls onDismissRequest. The caller's content slot is drawn under
 * that button in the same Column, spaced by a dimension resource.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R

/**
 * The caller's modifier goes on the card, not the inner Column, and is chained ahead of
 * fillMaxWidth and the fixed height taken from resources.
 */
@Composable
fun DismissibleDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // usePlatformDefaultWidth = false lets fillMaxWidth on the card reach the window's full width
    // rather than the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        ),
        content = {
            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.dismissible_dialog_height)),
                shape = RectangleShape,
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.dismissible_dialog_background)
                ),
                content = {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(
                            dimensionResource(id = R.dimen.dismissible_dialog_spacing)
                        ),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The Column aligns its children to Start, but align(CenterHorizontally)
                        // overrides that for this button alone. Padding comes before size in the
                        // chain, so the end and top padding sit outside the sized button box.
                        IconButton(
                            onClick = onDismissRequest,
                            modifier = Modifier
                                .padding(
                                    end = dimensionResource(id = R.dimen.dismissible_dialog_close_padding),
                                    top = dimensionResource(id = R.dimen.dismissible_dialog_close_padding)
                                )
                                .size(dimensionResource(id = R.dimen.dismissible_dialog_close_size))
                                .align(Alignment.CenterHorizontally)
                        ) {
                            // With a null contentDescription, accessibility services get no label
                            // for the close icon.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close),
                                contentDescription = null
                            )
                        }
                        // The caller's content runs in the same ColumnScope after the close
                        // button, so it stacks below it and is spaced by
                        // dismissible_dialog_spacing.
                        content()
                    }
                }
            )
        }
    )
}
