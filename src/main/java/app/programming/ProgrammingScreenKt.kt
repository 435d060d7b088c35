/*
 * Shows a module list: it reads the view model's UI state, puts its name in a search-field top bar
 * with a back action, and wraps the list in an error screen. Retry calls fetchNews, a play tap
 * calls playAudioFromModule, and a module tap passes its Long and ContentType straight to the
 * caller's onClickModule.
 */
package app.programming

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.feature.content.ErrorScreen
import app.navigation2.SearchField
import quarifen.viewmodel.QuariFenViewModel
import app.content.ContentType
import player.ui.CardContent
import app.settings2.ModuleList

@Composable
fun ProgrammingScreen(
    onBackPressed: () -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: QuariFenViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so recomposition only follows state
    // while the screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    CardContent {
        Scaffold(
            topBar = {
                SearchField(
                    title = uiState.name,
                    showBack = true,
                    onBack = onBackPressed
                )
            }
        ) { paddingValues ->
            ErrorScreen(
                errorState = uiState.errorState,
                onRetry = { viewModel.fetchNews() }
            ) {
                // Scaffold padding comes before background, so the list and its colour sit below
                // the top bar instead of under it.
                ModuleList(
                    modules = uiState.news,
                    onPlayModule = { viewModel.playAudioFromModule(it) },
                    onClickModule = onClickModule,
                    modifier = Modifier
                        .padding(paddingValues)
                        .background(colorResource(R.color.md_theme_light_primaryContainer), RectangleShape)
                )
            }
        }
    }
}
