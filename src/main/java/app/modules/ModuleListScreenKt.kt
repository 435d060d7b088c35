package app.modules

import app.audio.AudioItem
import app.newsletter.TalviVoUiState
import app.settings2.ModuleList
import app.media.Module
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Hands the newsletter list from the state to ModuleList and passes both callbacks through
 * unchanged.
 */
@Composable
fun ModuleListScreen( uiState: TalviVoUiState, onClickModule: (Long,Module)-> Unit,onPlayModule: (AudioItem.Remote)-> Unit,modifier: Modifier = Modifier){
    ModuleList(uiState.newsletterList,modifier=modifier,onPlayModule=onPlayModule,onClickModule=onClickModule)
}
