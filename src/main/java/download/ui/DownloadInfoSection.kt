/*
 * Renders one player row: a download status label followed by a circular badge showing the audio
 * duration. Only two fields of PlayerUiState are read, isAudioDownloaded and audioDuration, so the
 * row changes only when the caller recomposes it with a new state. Sizes, colours and strings come
 * from resources, and both texts are styled through tooltipStyle with a colour resource.
 */
package download.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.R
import app.player.state.PlayerUiState
import app.ui.theme.tooltipStyle

/**
 * Holds no state of its own; it only groups the composable below.
 */
object DownloadInfoSection {
    /**
     * The caller's modifier is applied to the outer Row only; the inner elements build their own
     * modifiers from scratch.
     */
    @Composable
    fun renderDownloadInfo(
        modifier: Modifier = Modifier,
        uiState: PlayerUiState
    ) {

    // Centring vertically keeps the label lined up with the badge inside a row of fixed height.
    Row(
        modifier =  modifier.height(dimensionResource(2131166528)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label reads "downloaded" when the audio is downloaded, else the download option.
        Text(
            text = if(uiState.isAudioDownloaded)
                stringResource(R.string.downloaded) else stringResource(R.string.download_option),
            modifier = Modifier.padding(end = dimensionResource(R.dimen.margin_xxs)),
            style =  tooltipStyle(R.color.player_background_audio_option)
        )

        // size() with a single value makes the box square, so the CircleShape background draws a
        // full circle rather than an oval.
        Box(
            modifier = Modifier
                .size(dimensionResource(2131166530))
                .background(colorResource(2131099961), CircleShape)
        ) {
            // The duration is shown through toString() with no formatting, so a value of 125 reads
            // "125", centred in the circle.
            Text(
                text =uiState.audioDuration.toString(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(height = dimensionResource(2131166531), width = dimensionResource(2131166532)),
                style =  tooltipStyle(R.color.bordeaux)
            )

        }
    }
    }

}
