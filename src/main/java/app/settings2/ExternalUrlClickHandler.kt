package app.settings2

import androidx.compose.ui.platform.UriHandler
import app.links.openUrl

/**
 * Adapts openUrl to a (String) -> Unit callback bound to one UriHandler.
 */
internal class ExternalUrlClickHandler(
    private val uriHandler: UriHandler
) : (String) -> Unit {
    override fun invoke(url: String) {
        openUrl(url, uriHandler)
    }
}
