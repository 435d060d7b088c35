/*
 * Draws a tab title in the label style when its page is the selected one and in the hint style
 * otherwise.
 */
package app.program2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.hintStyle
import app.ui.theme.labelStyle

@Composable
fun TabLabel(title: String, pageIndex: Int, selectedTabIndex: Int) {
    Text(
        title,
        style = if (selectedTabIndex == pageIndex) labelStyle(2131099920) else
            hintStyle(2131099920)
    )
}
