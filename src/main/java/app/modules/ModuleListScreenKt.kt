/*
 * Shows uiState.newsletterList through ModuleList, handing over the modifier and both the click
 * and play callbacks unchanged.
 */
package app.modules

import app.audio.AudioItem
import app.newsletter.TalviVoUiState
import app.settings2.ModuleList
import app.content.ContentType
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ModuleListScreen( uiState: TalviVoUiState, onClickModule: (Long,ContentType)-> Unit,onPlayModule: (AudioItem)-> Unit,modifier: Modifier = Modifier){
    ModuleList(modules=uiState.newsletterList,modifier=modifier,onPlayModule=onPlayModule,onClickModule=onClickModule)
}
