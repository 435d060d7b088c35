/*
 * Holds the search field's placeholder text and trailing icon as composable lambdas. They wrap
 * private composables so callers can pass them as slots.
 */
package app.ui.stations

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.R
import app.ui.theme.helperStyle
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource

internal object StationsContent {

    @Suppress("FunctionNaming")
    @Composable
    private fun EmptyStateContent() {
        Text(
            text = stringResource(R.string.station_empty),
            style = helperStyle(R.color.color_station_hint),
        )
    }

    @Suppress("FunctionNaming")
    @Composable
    private fun ErrorIconContent() {
        // Tinted with a station colour resource; the picker uses it as the icon of its clear
        // button.
        Icon(
            painter = painterResource(R.drawable.artwork),
            contentDescription = "",
            tint = colorResource(R.color.color_station_tint),
        )
    }

    /**
     * Both lambdas are created once with the object, so every caller receives the same instances.
     */
    val emptyStateContent: @Composable () -> Unit = { EmptyStateContent() }
    val errorIconContent: @Composable () -> Unit = { ErrorIconContent() }
}
