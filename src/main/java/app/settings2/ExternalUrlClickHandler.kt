package app.settings2

import androidx.compose.ui.platform.UriHandler

/**
 * Adapts UriHandler.openUri to a (String) -> Unit callback bound to one UriHandler.
 */
internal class ExternalUrlClickHandler(
    private val uriHandler: UriHandler
) : (String) -> Unit {
    override fun invoke(url: String) {
        uriHandler.openUri(url)
    }
}
