/*
 * Holds the text content for the confirm and cancel buttons as RowScope composable lambdas, so
 * DownloadedMediaActions can pass them in directly.
 */
package app.downloadedmedia.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.labelStyle

// Contents of the two action buttons
internal val confirmButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_yes), style = labelStyle(R.color.label_black))
}

/**
 * Cancel's label uses the variant black colour, while confirm's uses plain black.
 */
internal val dismissButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_cancel), style = labelStyle(R.color.label_black_variant))
}
