/*
 * Draws one entry of a streaming list: streamingRow paints a fixed-height background box and,
 * inside its padded row, places streamingCard next to a trailing control chosen by isSelected. The
 * card puts a thumbnail beside a column of schedule, upper-cased title and author built by
 * streamingDetails. When the row is not selected, the trailing control is a play button that
 * passes the row's Streaming to onPlayClick; when it is selected, the same icon is shown with no
 * button around it. Sizes, paddings and colours all come from resources.
 */
package app.streaming

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import app.R
import app.ui.image.ImageSize
import app.ui.image.buildImageRequest
import app.model.Streaming
import app.ui.image.ImageType
import app.ui.theme.bodyStyle
import app.ui.theme.createTextStyle
import app.ui.theme.createTextStyleWithDefaults
import app.ui.theme.titleStyle
import app.ui.util.calculateTextSpacing

/**
 * Fills the parent's height at streaming_indicator_width and centres the bg_sq drawable. It is
 * both the play button's content and the selected row's indicator, so a change here alters both.
 */
@Composable
fun placeholderIcon() = Box(
    modifier = Modifier
        .fillMaxHeight()
        .width(dimensionResource(id = R.dimen.streaming_indicator_width)),
    contentAlignment = Alignment.Center
) {
    Image(
        painter = painterResource(id = R.drawable.bg_sq),
        contentDescription = ""
    )
}

/**
 * Unlike titleText, this sets no maxLines, overflow or bottom padding, as it is the last line of
 * the column. It uses createTextStyle rather than createTextStyleWithDefaults, with 11 and 13
 * passed through calculateTextSpacing.
 */
@Composable
fun authorText(modifier: Modifier = Modifier, streamingAuthor: String) =
    Text(
        text = streamingAuthor,
        modifier = modifier,
        style = createTextStyle(
            calculateTextSpacing(11),
            FontWeight.Normal,
            calculateTextSpacing(13),
            colorResource(id = R.color.streaming_author),
            TextAlign.Center
        )
    )

/**
 * fillMaxHeight with CenterEnd keeps the button at the row's right edge and centred vertically in
 * the padded height.
 */
@Composable
fun playButton(
    modifier: Modifier = Modifier,
    streaming: Streaming,
    onPlayClick: (Streaming) -> Unit,
) = Box(
    modifier = modifier.fillMaxHeight(),
    contentAlignment = Alignment.CenterEnd
) {
    // The click lambda captures the streaming given at composition, so each click reports that
    // same instance to onPlayClick.
    IconButton(
        onClick = { onPlayClick(streaming) },
        modifier = Modifier.size(dimensionResource(id = R.dimen.streaming_icon_button_size)),
        enabled = true,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = colorResource(id = R.color.play_button_background),
            contentColor = colorResource(id = R.color.play_button_content)
        )
    ) {
        placeholderIcon()
    }
}

/**
 * Both branches apply the end padding before the size, so the slot is poster size plus end padding
 * wide. Swapping between placeholder and loaded image therefore does not move the text beside it.
 */
@Composable
fun thumbnailImage(
    imageUrl: Uri,
    showPlaceholder: Boolean,
    modifier: Modifier = Modifier
) = if (showPlaceholder) Image(
    painter = painterResource(id = R.drawable.vhstape_is_muffin),
    contentDescription = "",
    modifier = modifier
        .padding(end = dimensionResource(id = R.dimen.streaming_poster_end_padding))
        .size(dimensionResource(id = R.dimen.streaming_poster_size))
) else {
    // The context is read only in the loading branch, because buildImageRequest needs it to build
    // the request.
    val context = LocalContext.current
    // The Uri goes back to a string for the request, which asks for the SQUARE_76 size and
    // SQUARE_IMAGE type.
    AsyncImage(
        model = buildImageRequest(context, imageUrl.toString(), ImageSize.SQUARE_76, ImageType.SQUARE_IMAGE, true),
        contentDescription = null,
        modifier = modifier
            .padding(end = dimensionResource(id = R.dimen.streaming_poster_end_padding))
            .size(dimensionResource(id = R.dimen.streaming_poster_size))
    )
}

/**
 * Poster followed by the schedule, title and author of a streaming.
 */
@Composable
fun streamingCard(
    streaming: Streaming,
    showPlaceholder: Boolean,
    modifier: Modifier = Modifier
) = Row(
    modifier = modifier.padding(end = dimensionResource(id = R.dimen.streaming_card_end_padding))
) {
    // Uri.parse does no format check, so any thumbnailUrl string produces a Uri that
    // thumbnailImage turns back into text.
    val imageUrl = Uri.parse(streaming.thumbnailUrl)
    thumbnailImage(
        imageUrl = imageUrl,
        showPlaceholder = showPlaceholder,
        modifier = Modifier
    )
    // The details column fills whatever width the card has left after the poster slot.
    streamingDetails(modifier = Modifier, streaming = streaming)
}

/**
 * List row with the streaming card and either the play button or the playing indicator.
 */
@Composable
fun streamingRow(
    modifier: Modifier = Modifier,
    streaming: Streaming = Streaming(),
    showPlaceholder: Boolean = false,
    isSelected: Boolean = false,
    onPlayClick: (Streaming) -> Unit = {},
) {
    val background =
        if (isSelected) colorResource(id = R.color.streaming_background_selected) else colorResource(id = R.color.streaming_background)
    // The height is fixed by streaming_view_height, and every child is laid out inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.streaming_view_height))
            .background(
                color = background,
                shape = RectangleShape
            )
    ) {
        // Padding comes after fillMaxSize, so the content area is the box minus the horizontal and
        // vertical padding.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(id = R.dimen.streaming_view_content_horizontal_padding),
                    vertical = dimensionResource(id = R.dimen.streaming_view_vertical_padding)
                )
        ) {
            // With weight(1f), the row measures the unweighted trailing control first and gives
            // the card the width that remains. A long title is then cut off by ellipsis instead of
            // pushing the button out of view.
            streamingCard(streaming, showPlaceholder, Modifier.weight(1f))
            if (isSelected) {
                placeholderIcon()
            } else {
                // The selected item shows the indicator instead of the play button
                playButton(streaming = streaming, onPlayClick = onPlayClick)
            }
        }
    }
}

/**
 * Stacks schedule, title and author from top to bottom; each child takes only the padding it sets
 * itself.
 */
@Composable
fun streamingDetails(
    modifier: Modifier = Modifier,
    streaming: Streaming,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        scheduleText(streamingSchedule = streaming.schedule)
        // Kotlin's uppercase() with no argument ignores the device locale, so "live" always
        // becomes "LIVE".
        val upperCase = streaming.title.uppercase()
        titleText(streamingTitle = upperCase)
        authorText(streamingAuthor = streaming.author)
    }
}

/**
 * The bottom padding from streaming_schedule_bottom_padding is the only gap between the schedule
 * and the title.
 */
@Composable
fun scheduleText(modifier: Modifier = Modifier, streamingSchedule: String) {
    Text(
        text = streamingSchedule,
        modifier = modifier.padding(bottom = dimensionResource(id = R.dimen.streaming_schedule_bottom_padding)),
        style = createTextStyleWithDefaults(
            calculateTextSpacing(10),
            FontWeight.Medium,
            calculateTextSpacing(16),
            colorResource(id = R.color.streaming_schedule),
            TextAlign.Center
        )
    )
}

/**
 * With maxLines = 1 and Ellipsis, a title wider than the column stays on one line and ends in "…".
 */
@Composable
fun titleText(modifier: Modifier = Modifier, streamingTitle: String) {
    Text(
        text = streamingTitle,
        modifier = modifier.padding(bottom = dimensionResource(id = R.dimen.streaming_title_bottom_padding)),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = createTextStyleWithDefaults(
            calculateTextSpacing(14),
            FontWeight.Bold,
            calculateTextSpacing(16),
            colorResource(id = R.color.streaming_title),
            TextAlign.Center
        )
    )
}
