/*
 * Shows the module screen, backed by a Hilt-provided view model that can be overridden. The
 * content sits inside an error screen whose retry fetches the cover again. UI state is collected
 * in a lifecycle-aware way, so each new emission recomposes the screen.
 */
package fensavo.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.module.ui.ModuleContent
import app.feature.content.ErrorScreen
import app.content.ContentType
import dordanix.viewmodel.DordaNixViewModel

@Composable
fun FensavoModuleScreen(
    onClickFensavoModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DordaNixViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Play taps go through AudioSelectHandler to the view model, while module clicks pass straight
    // to the caller's callback.
    ErrorScreen(
        errorState = uiState.errorState,
        onRetry = { viewModel.fetchCover() },
        content = {
            ModuleContent(
                modifier = modifier
                    .fillMaxSize(),
                onClickFensavoModule = onClickFensavoModule,
                onPlayModule = AudioSelectHandler(viewModel),
                uiState = uiState
            )
        }
    )
}
