/*
 * Composable that collects the view model's UI state and renders it through ErrorScreen, which
 * gets the error state and a retry that refetches the cover. The modules content gets that state,
 * the click callback and an audio handler bound to the same view model.
 */
package app.obtaza

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.feature.content.ErrorScreen
import app.content.ContentType
import renronia.ObtaZaViewModel
import modules.ui.ModulesContent

@Composable
fun ObtaZaModule(
    modifier: Modifier = Modifier,
    onClickObtaZaModule: (Long, ContentType) -> Unit,
    viewModel: ObtaZaViewModel = hiltViewModel(),
) {
    // Delegated read, so each new state emission recomposes this function; collection pauses while
    // the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Retry runs in viewModelScope, so the reload outlives this composition.
    ErrorScreen(
        uiState.errorState,
        onRetry = { viewModel.fetchObtaZaCover() }
    ) {
        ModulesContent(
            modifier = modifier,
            onClickObtaZaModule = onClickObtaZaModule,
            onPlayModule = ObtaZaAudioHandler(viewModel),
            uiState = uiState,
        )
    }
}
