package app.webview2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.ui.state.HtmlModuleState
import app.ui.state.WebViewModuleState
import app.vo.AudioModuleVo
import app.web.WebContent

@Composable
fun HtmlContent(
    state: AudioModuleVo,
    onClickStations: () -> Unit,
    onClickWebUrl: (String) -> Unit
) {
    // Exact, case-sensitive match; any other type draws nothing.
    if (state.name == "HTML" || state.name  == "html--2") {
        WebContent(UrlRouterWebViewClient(onClickStations, onClickWebUrl), HtmlModuleState(state))
    }
}

/**
 * Shows the first module of the page, or an empty one when there is none.
 */
@Composable
fun WebScreen(
    uiState: WebViewModuleState,
    modifier: Modifier = Modifier,
    onClickStations: () -> Unit = NoOpAction,
    onClickWebUrl: (String) -> Unit = NoOpUrlAction
) {
    // The padding dimension comes from a compiled resource ID.
    Box(
        modifier = modifier.fillMaxSize().padding(horizontal = dimensionResource(2131166598)),
        contentAlignment = Alignment.Center
    ) {
        // Only the first module is shown. An empty list falls back to a default AudioModuleVo, which
        // still goes through the type check.
        val state = uiState.module.subModules.firstOrNull() ?: AudioModuleVo()
        HtmlContent(state, onClickStations, onClickWebUrl)
    }
}

/* -----------------------------------------------------
 * Default no-op actions
 * ----------------------------------------------------- */
private object NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
private object NoOpUrlAction : (String) -> Unit {
    override fun invoke(url: String) { /* no-op */ }
}
