/*
 * Builds the top of an episode screen from an EpisodeDetail and its AudioItem. In order it shows
 * artwork, the uppercased title, an optional link to the program, the publication date reformatted
 * as day, Spanish month abbreviation and year, an optional audio player, the download and share
 * buttons and the post title. Download state and visibility come from the caller. Every tap is
 * forwarded through the callbacks without local handling, and the buttons are delegated to
 * actionRow.
 */
package app.episode.ui

import androidx.compose.foundation.layout.Arrangement
import app.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import app.audio.AudioItem
import app.content.ContentType
import app.episode.EpisodeDetail
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.ui.theme.displayStyle
import app.ui.theme.labelSmallStyle
import app.ui.theme.overlineStyle
import audio.player.AudioPlayerItem
import audio.player.DownloadButton
import audio.player.GoToProgramSection
import audio.player.ShareButton
import coil.compose.AsyncImage
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The Context is read once at the top and used only to build the image request.
 */
@Composable
internal fun episodeHeader(
    detail: EpisodeDetail,
    audio: AudioItem,
    downloaded: Boolean,
    showDownload: Boolean,
    onPlayMedia: (AudioItem) -> Unit,
    onDownLoad: () -> Unit,
    onShare: () -> Unit,
    onGoToProgram: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.episode_header_padding)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.episode_header_spacing)),
        ) {
            AsyncImage(
                model = buildImageRequest(
                    context = context,
                    imgUrl = detail.imageUrl,
                    imageSize = ImageSize.SQUARE_296,
                    imageType = ImageType.SQUARE_IMAGE,
                    crossFading = true,
                ),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.episode_header_image_size))
            )
            Text(
                text = detail.title.uppercase(),
                textAlign = TextAlign.Center,
                style = displayStyle(R.color.orange_500)
            )
            // The program link appears only for Podcast or Episode templates. It passes this
            // detail's own id as programId, so onGoToProgram receives detail.id.
            if (detail.templateId == ContentType.Podcast || detail.templateId == ContentType.Episode) {
                GoToProgramSection.GoToProgram(
                    onGoToProgram = onGoToProgram,
                    template = detail.templateId,
                    programId = detail.id,
                )
            }

            // The label is rebuilt on every recomposition. return@run leaves the block early and
            // yields the empty string as the label.
            val formattedDate = run {
                // SimpleDateFormat.parse(String) reads from the start of the text and throws
                // ParseException when that prefix does not match the pattern; the catch below
                // turns this into null. Trailing text after a matching prefix is ignored.
                val input: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = try {
                    input.parse(detail.publishedAt.date)
                } catch (e: Exception) {
                    null
                }
                // The Calendar starts at the current time in the default time zone. When
                // parsing fails, the label is left empty.
                if (date == null) return@run ""
                // Assigning cal.time replaces the current time with the parsed instant. Parsing
                // and Calendar both use the default time zone, so the day read back matches the
                // input.
                val cal = Calendar.getInstance()
                cal.time = date
                try {
                    // Day, Spanish month abbreviation and year
                    val d = cal.get(Calendar.DAY_OF_MONTH).toString()
                    // Calendar.MONTH is zero-based, and the when maps each constant by name. For
                    // example, a month field of 03 parses to Calendar.MARCH and gives "MAR". Any
                    // value outside the twelve constants falls back to "ENE".
                    val m = when (cal.get(Calendar.MONTH)) {
                        Calendar.JANUARY -> "ENE"
                        Calendar.FEBRUARY -> "FEB"
                        Calendar.MARCH -> "MAR"
                        Calendar.APRIL -> "ABR"
                        Calendar.MAY -> "MAY"
                        Calendar.JUNE -> "JUN"
                        Calendar.JULY -> "JUL"
                        Calendar.AUGUST -> "AGO"
                        Calendar.SEPTEMBER -> "SEP"
                        Calendar.OCTOBER -> "OCT"
                        Calendar.NOVEMBER -> "NOV"
                        Calendar.DECEMBER -> "DIC"
                        else -> "ENE"
                    }
                    // Day and year use plain toString with no padding, so a day field of 07 shows
                    // as 7. The parts are joined with single spaces.
                    val y = cal.get(Calendar.YEAR).toString()
                    "$d $m $y"
                } catch (e: Exception) {
                    ""
                }
            }
            // The Text is rendered even when the label is empty, so it still takes its slot in the
            // spaced column.
            Text(
                text = formattedDate,
                style = overlineStyle(R.color.gray_800)
            )
            // The player is shown only when the track string is non-empty. Otherwise the action
            // row follows the date directly.
            if (audio.track.isNotEmpty()) {
                AudioPlayerItem(
                    audio = audio,
                    icon = R.string.listen_episode,
                    onPlayMedia = onPlayMedia
                )
            }

            // No modifier is passed, so the row takes actionRow's default Modifier.
            actionRow(
                downloaded = downloaded,
                showDownload = showDownload,
                onDownLoad = onDownLoad,
                onShare = onShare
            )
            Text(
                text = detail.postTitle,
                textAlign = TextAlign.Center,
                style = labelSmallStyle(R.color.gray_700)
            )
        }
    }
}

/**
 * A row of episode actions whose state is fully owned by the caller. The optional modifier comes
 * first, so callers pass the other arguments by name.
 */
@Composable
internal fun actionRow(
    modifier: Modifier = Modifier,
    downloaded: Boolean,
    showDownload: Boolean,
    onDownLoad: () -> Unit,
    onShare: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.episode_header_actions_spacing)),
    ) {
        // The download button appears only when showDownload is true, and isActive mirrors
        // downloaded. The share button is always shown and always comes last.
        if (showDownload) {
            DownloadButton(onDownLoad = onDownLoad, isActive = downloaded)
        }
        ShareButton(onShare = onShare)
    }
}
