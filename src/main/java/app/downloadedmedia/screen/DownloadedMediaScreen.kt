/*
 * Shows the downloaded media screen as a scaffold. Its top bar is a titled search field with a
 * back action. Its body is the audio screen, built from the view model's UI state. Playing an item
 * is passed on to the view model.
 */
package app.downloadedmedia.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.audio.AudioScreen
import app.downloadedmedia.DownloadedMediaViewModel
import app.navigation2.SearchField
import androidx.compose.runtime.collectAsState

@Composable
fun DownloadedMediaScreen(
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DownloadedMediaViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // The key is a scope that stays the same across recompositions, so start runs once when the
    // screen enters composition, not on every recomposition.
    LaunchedEffect(coroutineScope) {
        viewModel.start()
    }

    Scaffold(
        content = {
            AudioScreen.showAudioScreen(uiState, { viewModel.playAudio(it) }, modifier.padding(it))
        },
        topBar = {
            SearchField(
                stringResource(id = R.string.label_downloaded_media),
                true,
                onBack = { onBackPressed() }
            )
        }
    )
}
