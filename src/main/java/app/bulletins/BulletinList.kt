/*
 * Bulletin state goes in and the play and click callbacks pass straight down to every row
 * unchanged, so this composable keeps no state and decides nothing about playing or opening.
 */
package app.bulletins

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.audio.AudioItem
import app.content.ContentType
import app.ui.bulletin.BulletinTitle
import app.ui.bulletin.ModuleItem
import app.ui.state.BulletinItemState
import app.ui.state.BulletinListState

/** The module's title over one bulletin row per sub-module, in list order. */
@Composable
fun BulletinList(
    uiState: BulletinListState,
    onPlayModule: (AudioItem) -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        BulletinTitle(bulletinTitle = uiState.module.title)
        // An empty subModules list draws only the title, and each row gets a fresh
        // BulletinItemState.
        uiState.module.subModules.forEach { ModuleItem(BulletinItemState(it), onPlayModule, onClickModule) }
    }
}
