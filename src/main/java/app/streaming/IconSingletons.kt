/*
 * Holds a shared composable lambda that draws a right-chevron icon with an empty content
 * description.
 */
package app.streaming

import app.R

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

val iconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
        contentDescription = "",
    )
}
