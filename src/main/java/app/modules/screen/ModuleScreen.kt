/*
 * Lays out the program detail screen in a full-size box with the space color, taking its state
 * from ProgramDetailViewModel. That state is collected with lifecycle awareness and given to both
 * ProgramDetailContent and its header, while retry and play actions call back into the view model.
 */
package app.modules.screen

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.ContentType
import app.programdetail.ProgramDetailViewModel
import app.ui.program.ProgramDetailContent
import app.ui.program.ProgramHeader

/**
 * Shows the program detail; its stations action does nothing, and module taps go to onClickModule
 * with an id and ContentType.
 */
@Composable
fun DrawModuleScreen(
    onClickModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ProgramDetailViewModel = hiltViewModel(),
) {
    // The delegate reads the latest state, so the header and the content recompose together when
    // it changes.
    val program by viewModel.uiState.collectAsStateWithLifecycle()

    Box(
        modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.space)),
        contentAlignment = Alignment.TopStart
    ) {
        // The header lambda gets the same program value, so the header and the content show the
        // same state.
        ProgramDetailContent(
            uiState = program,
            programDetailHeader = { ProgramHeader(program) },
            onRetry = { viewModel.refresh() },
            onClickStations = EmptyAction,
            onClickModule = onClickModule,
            onPlayModule = { viewModel.onAudioClick(it) }
        )
    }
}
