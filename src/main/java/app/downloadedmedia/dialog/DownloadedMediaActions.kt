/*
 * Draws the downloaded-media dialog's action column: a full-width confirm button that calls
 * onConfirm, and a cancel button that records onboarding as done and then calls onDismiss. Both
 * buttons take their shape from state.isEnabled, round when it is true and square otherwise. The
 * confirm button sets no enabled flag, while cancel follows showDialog. Both take their labels
 * from the lambdas in DownloadedMediaComposables.
 */
package app.downloadedmedia.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.R
import preferences.PreferencesViewModel

@Composable
internal fun DownloadedMediaActions(
    state: PreferencesViewModel,
    onConfirm: () -> Unit,
    showDialog: MutableState<Boolean>,
    onDismiss: () -> Unit
) {
    // The column sits on a square action background, with base padding at the sides, small padding
    // on top and extra-small padding at the bottom.
    Column(
        Modifier
            .background(colorResource(R.color.actionsBackground), RectangleShape)
            .padding(
                dimensionResource(R.dimen.paddingBase),
                dimensionResource(R.dimen.paddingSmall),
                dimensionResource(R.dimen.paddingBase),
                dimensionResource(R.dimen.paddingExtraSmall)
            )
    ) {
        // Confirm only calls onConfirm; unlike cancel, it does not mark onboarding done in this
        // composable.
        Button(
            onClick = { onConfirm() },
            modifier = Modifier.fillMaxWidth(),
            shape = if (state.isEnabled) CircleShape else RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.confirmButton)),
            // Outline only when the flag is off
            border = if (!state.isEnabled) {
                // Border width and colour come from resources, so the outline appears only with
                // the square shape.
                BorderStroke(dimensionResource(R.dimen.borderWidth), colorResource(R.color.confirmButtonBorder))
            } else {
                null
            },
            content = confirmButtonLambda
        )

        // Cancel marks the onboarding done before calling onDismiss, so a dismissal still persists.
        // The button is disabled whenever showDialog is false.
        Button(
            onClick = {
                state.preferencesManager.setOnBoardingDone()
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = showDialog.value,
            shape = if (state.isEnabled) CircleShape else RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.dismissButton)),
            content = dismissButtonLambda
        )
    }
}
