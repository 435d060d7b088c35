/*
 * Keeps one RowScope label lambda showing the buy string; GoToDownloadDialog passes it as its
 * action button content, created once and then shared.
 */
package app.dialog

import androidx.compose.foundation.layout.RowScope
import app.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.theme.bodyStyle

object SecondaryButtonCache {
    val secondaryButtonComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.buy),
            style = bodyStyle(R.color.go_to_download_button_text)
        )
    }
}
