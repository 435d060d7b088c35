package app.home.compose

import androidx.compose.runtime.Composable

object IconHolder {
    @JvmField
    val iconContent: @Composable () -> Unit = IconContent.instance
}
