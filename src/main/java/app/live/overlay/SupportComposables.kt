/*
 * Builds a player options dialog whose content depends on the player's current UI state.
 * ProgramDialog collects the view model's state and wraps a close button row and HelpContent in a
 * fixed-width dialog. HelpContent lays out up to three options: share, play or pause, and go to
 * program details. The share and details options are chosen by audio type, and the play option by
 * loading and delay flags.
 */
package app.live.overlay

import app.R

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import app.audio.AudioType
import app.content.ContentType
import app.player.state.PlayerUiState
import app.player.viewmodel.PlayerViewModel
import app.streaming.OptionItem

@Composable
fun CloseButtonRow(
    modifier: Modifier = Modifier,
    onCloseBtnClick: () -> Unit
) {
    // The box fills the space it is given and aligns its content TopEnd, so the close button sits
    // in the top-right corner.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ) {
        // The given modifier is applied to both the container and the button
        IconButton(
            onClick = onCloseBtnClick,
            modifier = modifier
                .padding(
                    top = dimensionResource(R.dimen.padding_dialog_close_btn_top),
                    end = dimensionResource(R.dimen.padding_dialog_close_btn_end),
                    bottom = dimensionResource(R.dimen.padding_dialog_close_btn_bottom),
                )
                .size(dimensionResource(R.dimen.dialog_close_btn_size))
        ) {
            Icon(
                painter = painterResource(R.drawable.close),
                contentDescription = null
            )
        }
    }
}

@Composable
fun HelpContent(
    modifier: Modifier = Modifier,
    uiState: PlayerUiState,
    viewModel: PlayerViewModel,
    context: Context,
    uriHandler: UriHandler,
    onDismiss: () -> Unit,
    onNavigateToProgram: (Long?, ContentType?) -> Unit
) {
    // The outer box has the content width, and the column inside has the narrower item width, so
    // the options are centered within the box.
    Box(
        modifier = modifier.width(dimensionResource(R.dimen.dialog_content_width)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(dimensionResource(R.dimen.dialog_item_width)),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Share

            OptionItem(
                labelRes = R.string.now_playing_help_dialog_title,
                iconRes = R.drawable.share,
                onOptionClick = {
                    val shareText = when (uiState.audioType) {
                        // A null audioType still gets share text; the other types share the
                        // programme's text.
                        null -> R.string.now_playing_help_dialog_content_audio
                        // These three types are also the only ones that get the program details
                        // option further down.
                        AudioType.OnDemand, AudioType.Podcast, AudioType.TalviVo ->
                            R.string.now_playing_help_dialog_content_ondemand

                        AudioType.Streaming, AudioType.StationStreaming ->
                            R.string.now_playing_help_dialog_content_live_audio

                        else -> R.string.now_playing_help_dialog_content
                    }
                    with(context) {
                        // The same string resource is resolved twice, so the logged text and the
                        // shared text match. The analytics call runs before the share sheet is
                        // opened.
                        viewModel.analyticsManager.logShareClick(getString(shareText))
                        ShareHelper.share(
                            context = this,
                            text = getString(shareText)
                        )
                    }
                }
            )

            // The play or pause option is shown only when the player is neither loading nor
            // delayed. Otherwise the column holds just the share option and, for on-demand types,
            // the details option.
            if (!uiState.isLoading && !uiState.isDelayed) {
                val isPlaying = uiState.isPlaying
                val titleRes = if (isPlaying) R.string.dialog_pause else R.string.dialog_play
                val iconRes =
                    if (isPlaying) R.drawable.pause_circle else R.drawable.play_circle

                // The click passes the isPlaying value from the uiState this content was composed
                // with. onDismiss then closes the dialog. For example, if playback is running, the
                // label and icon show pause and handlePlayState receives true.
                OptionItem(
                    labelRes = titleRes,
                    iconRes = iconRes,
                    onOptionClick = {
                        viewModel.handlePlayState(uiState.isPlaying)
                        onDismiss()
                    }
                )
            }

            val type = uiState.audioType
            if (type == AudioType.OnDemand || type == AudioType.Podcast || type == AudioType.TalviVo) {
                val titleRes = R.string.dialog_go_to_program_details

                OptionItem(
                    labelRes = titleRes,
                    iconRes = R.drawable.program_details,
                    onOptionClick = {
                        uiState.currentCategoryId?.let {
                            // If currentCategoryId is null, the let block is skipped and the click
                            // does nothing. The section type is passed through as it is and may
                            // itself be null.
                            onNavigateToProgram(
                                it.toLong(),
                                uiState.currentSectionType
                            )
                        }
                    }
                )
            }
        }
    }
}


@Composable
fun ProgramDialog(
    modifier: Modifier = Modifier,
    viewModel: PlayerViewModel,
    onDismiss: () -> Unit,
    onNavigateToProgram: (Long?, ContentType?) -> Unit,
    context: Context = LocalContext.current,
    uriHandler: UriHandler = LocalUriHandler.current
) {
    // collectAsState subscribes to the view model's state flow, so the dialog recomposes on every
    // emission. HelpContent then rebuilds its options from the new value.
    val uiState by viewModel.uiState.collectAsState()
    // The remember call is keyed on onDismiss, so the same wrapper lambda is kept across
    // recompositions until a different onDismiss is supplied.
    val onDismissRequest = remember(onDismiss) { { onDismiss() } }

    Dialog(onDismissRequest = onDismissRequest) {
        Box(
            modifier = modifier
                .width(dimensionResource(R.dimen.dialog_width))
                .background(colorResource(R.color.dialog_background), RectangleShape)
        ) {
            // The column stacks the close button row above the option list inside the dialog's
            // background box.
            Column {
                CloseButtonRow(
                    onCloseBtnClick = onDismiss,
                )

                HelpContent(
                    uiState = uiState,
                    viewModel = viewModel,
                    context = context,
                    uriHandler = uriHandler,
                    onDismiss = onDismiss,
                    onNavigateToProgram = onNavigateToProgram
                )
            }
        }
    }
}
