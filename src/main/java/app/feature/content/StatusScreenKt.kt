/*
 * Shows either the caller's content or a full-screen error state, depending on whether the given
 * ErrorScreenState reports an active error. ErrorScreen makes that choice. When an error is
 * active, it passes the state, the view model's isActive flag and the retry callback to
 * UiStateScreen. UiStateScreen lays out a scrollable, padded column with an optional icon, a
 * message picked from the error type and an optional retry button. For CoverStatus.NO_DATA the
 * icon and button are left out, so only the message shows.
 */
package app.feature.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.model.CoverStatus
import app.ui.state.ErrorScreenState
import app.ui.theme.bodyStyle
import app.ui.theme.buttonStyle

/**
 * The view model defaults to a Hilt-provided instance, and only its isActive flag is read here, to
 * shape the retry button.
 */
@Composable
fun ErrorScreen(
    errorState: ErrorScreenState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    viewModel: ErrorScreenViewModel = hiltViewModel(),
    content: @Composable () -> Unit,
) {
    if (errorState.isErrorActive) {
        UiStateScreen(uiState = errorState, isActive = viewModel.isActive, modifier = modifier, onRetry = onRetry)
    } else {
        // Content is composed only when no error is active, so the caller's screen and the error
        // layout never appear together.
        content()
    }
}

@Composable
fun UiStateScreen(
    uiState: ErrorScreenState,
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) {
    // The vertical scroll lets the message and retry button still be reached when the column is
    // taller than the available space.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(colorResource(id = 2131099713))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .padding(horizontal = dimensionResource(id = 2131165492)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = 2131165493))
        ) {
            // The error type is read once and drives all three choices below: the icon, the
            // message and the button.
            val errorType = uiState.errorScreenType
            if (errorType != CoverStatus.NO_DATA) {
                Icon(
                    painter = painterResource(id = 2131231025),
                    contentDescription = "",
                    modifier = Modifier.size(dimensionResource(id = 2131165494)),
                    tint = colorResource(id = 2131099771)
                )
            }

            // Message chosen by the position of the error type
            val errorMessage = when (errorType.ordinal) {
                // These ordinals follow the declaration order of CoverStatus, so reordering
                // or inserting constants changes which message each type shows. Any ordinal above
                // 7 reaches the throwing branch.
                0 -> stringResource(R.string.timeout_messageString)
                // Six consecutive ordinals share one message, so ordinal 3 shows the same text as
                // ordinal 1.
                1, 2, 3, 4, 5, 6 -> stringResource(id = R.string.hmm_Oopsemoji)
                7 -> stringResource(id = R.string.somethingDidntWorkString)
                else -> throw NoWhenBranchMatchedException()
            }

            Text(
                text = errorMessage,
                textAlign = TextAlign.Center,
                style = bodyStyle(2131099772)
            )

            // This repeats the icon's NO_DATA check, so the icon and retry button always appear or
            // disappear together.
            if (errorType != CoverStatus.NO_DATA) {
                // Only the shape depends on isActive: true gives a circle and false a rectangle,
                // while the click always calls onRetry.
                Button(
                    onClick = onRetry,
                    shape = if (isActive) CircleShape else RectangleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = 2131099769))
                ) {
                    Text(
                        text = stringResource(id = R.string.try_again),
                        style = buttonStyle(R.color.theme_dark)
                    )
                }
            }
        }
    }
}
