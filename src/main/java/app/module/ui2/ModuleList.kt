/*
 * Shows the module list: reads the view model's UI state, passes it to ModuleContent, sends module
 * clicks to the caller and sends play requests to the view model.
 */
package app.module.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.ContentType
import app.module.ui.ModuleContent
import dordanix.viewmodel.DordaNixViewModel

@Composable
public fun ModuleList(onClickModule: (Long, ContentType) -> Unit, modifier: Modifier = Modifier, viewModel: DordaNixViewModel = hiltViewModel()) {
  // Reading .value here makes this function recompose on each new state, and collection pauses
  // while the lifecycle is below STARTED.
  val state = viewModel.uiState.collectAsStateWithLifecycle().value
  // The lambda forwards its argument straight to playAudioFromModule.
  ModuleContent(uiState = state, onClickFensavoModule = onClickModule, onPlayModule = { viewModel.playAudioFromModule(it) }, modifier = modifier)
}
