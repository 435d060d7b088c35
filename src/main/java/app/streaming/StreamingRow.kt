package app.streaming

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.model.Streaming
import app.vo.StreamingItem

/**
 * A row of the live list for one entry: its card shows "EN DIRECTO" while live, else its hours;
 * tapping play reports the entry.
 */
@Composable
fun StreamingRow(
    station: StreamingItem,
    isLive: Boolean,
    isSelected: Boolean = false,
    onClick: (StreamingItem) -> Unit = {},
) {
    val schedule = if (isLive) stringResource(R.string.scheduler_streaming_audio)
    else stringResource(R.string.player_timer_from_to, station.from.asTime(), station.to.asTime())
    streamingRow(
        streaming = Streaming(title = station.title, schedule = schedule, thumbnailUrl = station.image),
        showPlaceholder = station.image.isEmpty(),
        isSelected = isSelected,
        onPlayClick = { onClick(station) },
    )
}

private fun Int.asTime() = "%02d:%02d".format(this / 60, this % 60)
