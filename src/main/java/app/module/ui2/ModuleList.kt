package app.module.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.ContentType
import modulecontent.ModuleContent
import moduleviewmodel.ModuleViewModel

@Composable
public fun ModuleList(onClickModule: (Long, ContentType) -> Unit, modifier: Modifier = Modifier, viewModel: ModuleViewModel = hiltViewModel()) {
  // collectAsStateWithLifecycle pauses collection below STARTED, so the list only updates while
  // visible.
  val state = viewModel.moduleState.collectAsStateWithLifecycle().value
  // The lambda forwards its argument straight to loadData.
  ModuleContent(state, onClickModule, { viewModel.loadData(it) }, modifier = modifier)
}
