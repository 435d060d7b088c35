/*
 * Renders a module screen from a BulletinListState as a padded column holding an uppercased title
 * header and one ModuleItem per submodule. Play and click callbacks pass unchanged to every item,
 * so the caller handles all item interaction.
 */
package app.home

import androidx.compose.foundation.layout.Box
import app.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.audio.AudioItem
import app.content.ContentType
import app.ui.bulletin.ModuleItem
import app.ui.state.BulletinItemState
import app.ui.state.BulletinListState
import app.ui.theme.cardStyle

/**
 * Muestra la cabecera del módulo y la lista de sus elementos
 **/
@Composable
fun HomeContent(
    uiState: BulletinListState,
    onPlayModule: (AudioItem) -> Unit,
    onClickModule: (id:Long, contentType: ContentType) -> Unit,
    modifier : Modifier = Modifier
) {

    Box(contentAlignment = Alignment.TopStart) {
        // The caller's modifier gets medium padding added and applies to this column, not to the
        // surrounding Box or the header.
        Column( modifier = modifier.padding(dimensionResource(id = R.dimen.padding_medium))) {
            ModuleHeader(uiState)
            Column{
                // Each submodule gets a fresh BulletinItemState and items follow list order; an
                // empty list shows only the header.
                uiState.module.subModules.forEach { subModule ->
                    ModuleItem(
                        uiState = BulletinItemState(subModule),
                        onPlayModule = onPlayModule,
                        onClickModule = onClickModule
                    )
                }
            }
        }
    }
}

/**
 * Cabecera del módulo que incluye el título principal
 */
@Composable
fun ModuleHeader(
    uiState: BulletinListState,
    modifier: Modifier = Modifier
) {
    // The title is uppercased without regard to locale and gets small bottom padding to separate
    // it from the items.
    Text(
        text = uiState.module.title.uppercase(),
        modifier = modifier.padding(bottom = dimensionResource(id = R.dimen.padding_small)),
        style = cardStyle(R.style.Body_Bulletin_Header),
    )
}
