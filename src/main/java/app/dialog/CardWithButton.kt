/*
 * Places a fixed-size close icon button at the top end of a column, then draws the caller's
 * content below it.
 */
package app.dialog

import androidx.compose.foundation.layout.ColumnScope
import app.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/**
 * The ColumnScope receiver provides align(Alignment.End); ContentDialog calls this inside a Card,
 * whose content lambda supplies that scope.
 */
@Composable
fun ColumnScope.CardWithButton(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Emitted before content(), so it sits above it; its icon is the shared lambda from
    // DialogTextCache.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.dialog_button_margin),
                end = dimensionResource(R.dimen.dialog_button_margin),
            )
            .size(dimensionResource(R.dimen.dialog_button_size))
            .align(Alignment.End),
        content = DialogTextCache.textComposable
    )

    content()
}
