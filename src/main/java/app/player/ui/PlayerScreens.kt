package app.player.ui

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.playback.PlaybackUtils.isStreaming
import coil.compose.AsyncImage
import media.MediaItemUtils
import app.player.state.PlayerUiState
import app.player.viewmodel.PlayerViewModel
import app.ui.theme.bodyStyle
import app.ui.theme.titleStyle
import download.ui.DownloadInfoSection

/**
 * Mini Player Component
 *
 * Displays a compact audio player with track information and playback controls.
 *
 * Features:
 * - Label bar with download information
 * - Playback progress bar
 * - Artwork, station type, title and description
 * - Play/pause control button
 *
 * @param modifier Compose modifier for layout
 * @param onClickMiniPlayer Callback when mini player is clicked
 * @param viewModel Player ViewModel for playback state and controls
 */
@Composable
fun MiniPlayer(
    modifier: Modifier = Modifier,
    onClickMiniPlayer: (Boolean) -> Unit,
    viewModel: PlayerViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    Surface(
        modifier = modifier
            .height(dimensionResource(2131166158))
            .clickable {
                // The playback type is tracked before the callback fires, so the event is recorded
                // even if the callback leaves this screen.
                val type = MediaItemUtils.isOnDemand(viewModel.mediaManager.currentAudio())
                viewModel.analyticsManager.track(type)
                // Clicking the surface passes false. The label path in LabelSection passes true,
                // which lets the caller tell the two entry points apart.
                onClickMiniPlayer(false)
            },
        shape = RectangleShape,
        color = colorResource(2131099868)
    ) {
        Column {
            // The label takes weight 1f, so it gets whatever height the surface has left after the
            // progress bar and the content row are measured.
            LabelSection(
                modifier = Modifier.weight(1f),
                uiState = uiState,
                onLabelTextClick = ClearSessionAction(viewModel),
                onClickMiniPlayer = {
                    val type = MediaItemUtils.isOnDemand(viewModel.mediaManager.currentAudio())
                    viewModel.analyticsManager.track(type)
                    onClickMiniPlayer(true)
                }
            )
            LoadingProgress(viewModel = viewModel)
            Content(uiState = uiState, viewModel = viewModel)
        }
    }
}

/**
 * Mini Player Content Layout
 *
 * Composes the row with artwork, details and action button.
 * The details section takes the remaining width while artwork and button keep their size.
 *
 * Layout Structure:
 * ╔══════════════════════════════════════════╗
 * ║ [Art] │ Details      │ [▶ Play/Pause]    ║
 * ║(fixed)│ (weight=1f)  │ (fixed)           ║
 * ╚══════════════════════════════════════════╝
 *
 * @param modifier Compose modifier for row layout
 * @param uiState Player UI state from ViewModel
 * @param viewModel Player ViewModel for actions
 */
@Composable
fun Content(modifier: Modifier = Modifier, uiState: PlayerUiState, viewModel: PlayerViewModel) {
    Row(
        modifier = modifier.height(dimensionResource(2131166149))
    ) {
        Artwork(
            modifier = Modifier.width(dimensionResource(2131166148)),
            uiState = uiState
        )

        // The weight is applied after the fixed-width artwork and the button are measured, so long
        // text shrinks the details area instead of pushing the button off screen.
        Details(
            modifier = Modifier.weight(1f),
            uiState = uiState
        )

        ActionButton(modifier = Modifier.fillMaxHeight(), uiState = uiState, viewModel = viewModel)
    }
}

/**
 * Play/Pause Action Button
 *
 * Displays an icon button that shows a circular progress indicator while loading,
 * or a play/pause icon otherwise. Clicks are ignored while loading.
 *
 * @param modifier Compose modifier for button layout
 * @param uiState Player UI state (isLoading, isPlaying)
 * @param viewModel Player ViewModel for play/pause action
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier, uiState: PlayerUiState, viewModel: PlayerViewModel
) {
    // wrapContentSize centers the button within the full row height that the Row gives this box.
    Box(
        modifier = modifier
            .wrapContentSize(Alignment.Center)
            .padding(end = dimensionResource(2131166147)),
        contentAlignment = Alignment.Center
    ) {
        // The click reads uiState from the current composition. Taps while loading are dropped
        // rather than queued until loading ends.
        IconButton(
            onClick = {
                if (!uiState.isLoading) {
                    viewModel.togglePlayback()
                }
            },
            modifier = Modifier.width(dimensionResource(2131166145)),
            colors = IconButtonDefaults.iconButtonColors(containerColor = colorResource(2131099738))
        ) {
            // While loading, the spinner replaces the play/pause icon inside the same button, so
            // the button keeps its width.
            if (uiState.isLoading) {
                CircularProgressIndicator(color = colorResource(2131099727))
            } else {
                val buttonIcon = if (uiState.isPlaying) {
                    painterResource(R.drawable.ic_autoplay_fill)
                } else {
                    painterResource(R.drawable.ic_round_play_circle)
                }
                Icon(
                    painter = buttonIcon,
                    contentDescription = "",
                    modifier = Modifier.size(dimensionResource(2131166146)),
                    tint = colorResource(2131099739)
                )
            }
        }
    }
}

/**
 * Label Section
 *
 * Shows an icon with the download information section on top of it.
 * Clicking the download information calls onLabelTextClick for non-streaming
 * audio types, and onClickMiniPlayer otherwise.
 *
 * @param modifier Compose modifier for section layout
 * @param uiState Player UI state (audio type, download status)
 * @param onLabelTextClick Callback for non-streaming audio types
 * @param onClickMiniPlayer Callback for streaming or unknown audio types
 */
@Composable
fun LabelSection(
    modifier: Modifier = Modifier,
    uiState: PlayerUiState,
    onLabelTextClick: () -> Unit,
    onClickMiniPlayer: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        val (icon, label) = createRefs()

        Image(
            painter = painterResource(2131231040),
            contentDescription = "",
            modifier = Modifier
                .size(dimensionResource(2131166144))
                .constrainAs(icon) {
                    // Linking all four sides centers the icon in the section.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
        )

        DownloadInfoSection.renderDownloadInfo(
            modifier = Modifier
                .padding(end = dimensionResource(2131166159))
                .constrainAs(label) {
                    // The label is anchored only at the bottom and both sides, so it sits at the
                    // bottom edge. Because it is declared after the icon, it draws on top of it.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .clickable {
                    val type = uiState.audioType
                    // A null audioType counts as streaming, so the label click then opens the
                    // player through onClickMiniPlayer.
                    if (type != null && !type.isStreaming()) {
                        onLabelTextClick()
                    } else {
                        onClickMiniPlayer()
                    }
                },
            uiState = uiState
        )
    }
}

/**
 * Artwork Section
 *
 * Displays a local drawable when the audio is downloaded,
 * or loads the artwork image from the network.
 *
 * @param modifier Compose modifier for artwork layout
 * @param uiState Player UI state (isAudioDownloaded flag to show local resource)
 */
@Composable
fun Artwork(modifier: Modifier = Modifier, uiState: PlayerUiState) {
    // A downloaded item never builds a network URL. It shows a bundled drawable instead.
    if (uiState.isAudioDownloaded) {
        // Use a local drawable when the audio is already downloaded
        Image(
            painter = painterResource(R.drawable.ic_android_black_24dp),
            contentDescription = "",
            modifier = modifier.fillMaxSize()
        )
    } else {
        // Load artwork from network
        val context = LocalContext.current
        val artworkKey = uiState.audioArtwork
        // The request is built from the item's artwork address, so the image reloads whenever the
        // artwork changes.
        val artworkUrl = buildImageRequest(
            context,
            artworkKey?.toString().orEmpty(),
            ImageSize.SQUARE_65_X3,
            ImageType.SQUARE_IMAGE,
            true
        )
        AsyncImage(
            model = artworkUrl,
            contentDescription = null,
            modifier = modifier.fillMaxSize()
        )
    }
}

/**
 * Loading Progress Component
 *
 * Displays a linear progress bar that animates towards the view model's
 * current progress value.
 *
 * @param modifier Compose modifier for size and layout
 * @param viewModel Player ViewModel providing the progress value
 */
@Composable
fun LoadingProgress(
    modifier: Modifier = Modifier, viewModel: PlayerViewModel
) {
    // remember keeps the same holder across recompositions. Reading floatValue during composition
    // still subscribes to it, so each change sets a new target for the animation.
    val currentTime = remember { viewModel.progress }
    // Each new target restarts a 1000 ms FastOutLinearIn tween from the value currently shown, so
    // rapid updates never jump the bar.
    val animatedProgress by animateFloatAsState(
        targetValue = currentTime.floatValue,
        animationSpec = tween(durationMillis = 1000, easing = FastOutLinearInEasing),
        label = ""
    )

    LinearProgressIndicator(
        progress = { animatedProgress },
        modifier = modifier.fillMaxWidth(),
        color = colorResource(2131099870),
        trackColor = colorResource(2131099871)
    )
}

/**
 * Station Type Indicator Component
 *
 * Displays an icon followed by a label describing the type of audio being played.
 * Icon and label depend on the audio type; unknown types fall back to the
 * subtitle or "Emisión Nacional".
 *
 * @param modifier Compose modifier for row layout
 * @param uiState Player UI state containing audioType, currentStation and audioSubtitle
 */
@Composable
fun StationType(modifier: Modifier = Modifier, uiState: PlayerUiState) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val type = uiState.audioType
        // Branches follow the AudioType ordinals
        val icon = when (type?.ordinal) {
            // A null audioType has a null ordinal and lands in the else branch. Reordering the
            // AudioType enum silently changes which icon each type gets.
            2, 4 -> 2131231057
            3 -> 2131231055
            else -> R.drawable.ic_ico_cortes
        }
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.padding(end = dimensionResource(2131166160)),
            tint = colorResource(2131099869)
        )
        val label = when (type?.ordinal) {
            // This uses the same ordinal mapping as the icon above, so both must change together
            // if AudioType is reordered.
            4 -> stringResource(2131886460)
            0 -> stringResource(2131886641)
            // Ordinal 1 shows currentStation. Any other type not listed shows audioSubtitle, and both
            // fall back to the same fixed text when null.
            1 -> uiState.currentStation ?: "Emisión Nacional"
            else -> uiState.audioSubtitle ?: "Emisión Nacional"
        }
        Text(
            text = label,
            overflow = TextOverflow.Ellipsis,
            maxLines = LocalContext.current.resources.getInteger(R.integer.mini_player_station_lines),
            style = bodyStyle(2131099866)
        )
    }
}


/**
 * Details Section Component
 *
 * Displays, vertically centered:
 * ─ Station type indicator with icon
 * ─ Title, uppercased
 * ─ Description
 *
 * @param modifier Compose modifier for box layout
 * @param uiState Player UI state containing audioTitle, audioType and audioDescription
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Details(modifier: Modifier = Modifier, uiState: PlayerUiState) {
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(modifier = Modifier.padding(horizontal = dimensionResource(2131166150))) {
            StationType(uiState = uiState)

            // The fallback is applied before uppercase, so a missing title is also shown in
            // capitals.
            val title = (uiState.audioTitle ?: "Directo Nacional").uppercase()
            // basicMarquee scrolls the title horizontally when it is wider than the column,
            // instead of clipping it.
            Text(
                text = title,
                modifier = Modifier.basicMarquee(),
                maxLines = LocalContext.current.resources.getInteger(R.integer.mini_player_title_lines),
                style = titleStyle(2131099867)
            )

            // Branches follow the AudioType ordinals
            val description = when (uiState.audioType?.ordinal) {
                // These ordinals must stay in line with the icon mapping in StationType. Types 2
                // and 4 share an icon here and also share a description.
                2, 4 -> stringResource(2131886700)
                3 -> stringResource(2131886679)
                else -> uiState.audioDescription ?: "Emisión Nacional"
            }
            Text(
                text = description,
                modifier = Modifier.basicMarquee(),
                maxLines = LocalContext.current.resources.getInteger(R.integer.mini_player_description_lines),
                style = bodyStyle(2131099865)
            )
        }
    }
}
