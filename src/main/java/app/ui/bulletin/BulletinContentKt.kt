/*
 * Composables that draw one bulletin module item: a fixed-height clickable column with an error
 * banner above a row that holds the title on the left and a round play button on the right. All
 * values come from one BulletinItemState, whose subModuleVo supplies the title, id, content type
 * and audio item. Two callbacks carry user actions upward: the play button hands the audio item to
 * onPlayModule, and a tap on the item hands an id and a content type to onClickModule. No state is
 * kept here, so every value is read again on each recomposition.
 */
package app.ui.bulletin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.audio.AudioItem
import app.content.ContentType
import app.error.ErrorBanner
import app.ui.state.BulletinItemState
import app.ui.theme.inputStyle

@Composable
fun PlayModuleCard(uiState: BulletinItemState, onPlayModule: (AudioItem) -> Unit, modifier: Modifier = Modifier) {
    // The outer Box takes its width and height from two dimension resources and centres the
    // smaller IconButton inside it, so the button's own size and the space around it are set
    // separately.
    Box(modifier = modifier.size(width = dimensionResource(id = R.dimen.v3_player_icon_padding_horizontal), height = dimensionResource(id = R.dimen.v3_player_icon_padding_vertical)), contentAlignment = Alignment.Center) {
        IconButton(
            onClick = { onPlayModule(uiState.subModuleVo.audioItem) },
            modifier = Modifier.size(dimensionResource(id = R.dimen.v3_player_inner_padding)),
            colors = IconButtonDefaults.iconButtonColors(containerColor = colorResource(id = R.color.v3_player_button_container))
        ) {
            Icon(painter = painterResource(id = R.drawable.ic_play), contentDescription = "",
                modifier = Modifier.size(dimensionResource(id = R.dimen.v3_player_icon_size)),
                tint = colorResource(R.color.v3_player_button_tint))
        }
    }
}

@Composable
fun ModuleBody(uiState: BulletinItemState, onPlayModule: (AudioItem) -> Unit, modifier: Modifier = Modifier) {
    // SpaceBetween puts the fixed-width header at the start and the play card at the end of the
    // full-width row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        BulletinHeader(uiState = uiState)
        PlayModuleCard(uiState = uiState, onPlayModule = onPlayModule)
    }
}

@Composable
fun ModuleItem(uiState: BulletinItemState, onPlayModule: (AudioItem) -> Unit, onClickModule: (Long, ContentType) -> Unit, modifier: Modifier = Modifier) {
    // The column's height comes from a dimension resource, so the banner and the padded body share
    // that height. Any content type other than CompleteHours reaches onClickModule unchanged,
    // along with the module's id.
    Column(
        modifier = modifier
                .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.v3_player_module_padding))
            .clickable(onClick = {
                // Complete-hours modules are opened as a bulletin.
                val contentType = uiState.subModuleVo.let { if (it.contentType == ContentType.CompleteHours) ContentType.Bulletin else it.contentType }
                onClickModule(uiState.subModuleVo.id, contentType)
            })) {
        // ErrorBanner is called with no arguments, so it gets nothing from uiState.
        ErrorBanner()
        // Only vertical padding is added here; the row inside still spans the full width.
        Box(
            modifier = Modifier.padding(
                vertical = dimensionResource(id = R.dimen.v3_player_module_body_vertical)
            )) {
            ModuleBody(uiState = uiState, onPlayModule = onPlayModule)
        }
    }
}


@Composable
fun BulletinHeader(uiState: BulletinItemState, modifier: Modifier = Modifier) {
    // The header has a fixed size, and Arrangement.Center centres the title vertically inside it.
    Column(
        modifier = modifier.size(
            width = dimensionResource(id = R.dimen.v3_player_module_header_horizontal),
            height = dimensionResource(id = R.dimen.v3_player_module_header_vertical)
        ),
        verticalArrangement = Arrangement.Center) {
        BulletinTitle(bulletinTitle = uiState.subModuleVo.title)
    }
}

@Composable
fun BulletinTitle(modifier: Modifier = Modifier, bulletinTitle: String) {
    // A title longer than two lines is cut and ends with an ellipsis. Padding is added only below
    // the text.
    Text(
        text = bulletinTitle,
        modifier = modifier.padding(0.dp, 0.dp, 0.dp, dimensionResource(id = R.dimen.v3_player_module_title_vertical)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = inputStyle(R.color.title_weight)
    )
}
