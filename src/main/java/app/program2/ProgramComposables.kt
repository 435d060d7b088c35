/*
 * Draws one entry of a program schedule as a timeline row. ProgramItem lays out a start-time
 * column, a vertical line with a horizontal stub for sub-programs, and a ProgramCard. The card
 * shows the image and a styled title line, and adds a play/pause button and a progress bar
 * depending on flags. None of these functions compute isLive, isPast, isCurrent, isAvailable,
 * isSubProgram or showActions; they come from the caller and are passed down unchanged. Playback
 * goes through the view model, and uiState is read only for isPlaying.
 */
package app.program2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import app.data.program.ProgramVo
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.programming.state.ProgrammingScreenState
import app.ui.theme.captionStyle
import app.ui.theme.labelSmallStyle
import app.ui.theme.tabSecondaryStyle
import app.ui.theme.tabStyle
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import programming.viewmodel.ProgrammingViewModel
import java.util.Locale

/**
 * Left column of a schedule row, holding an optional live badge above the formatted start time, in
 * a box of fixed height and width.
 */
@Composable
fun ProgramTimeRow(
    modifier: Modifier = Modifier,
    isSubProgram: Boolean,
    isLive: Boolean,
    program: ProgramVo
) {
    // Only a non-live sub-program, which has just the time text, is centred vertically; every
    // other case stacks from the top with fixed spacing, so a lone time in a main program sits at
    // the top.
    Column(
        modifier = modifier
            .padding(top = dimensionResource(2131166437))
            .height(dimensionResource(2131166436))
            .width(dimensionResource(2131166438)),
        verticalArrangement = if (isSubProgram && !isLive) Arrangement.Center else Arrangement.spacedBy(dimensionResource(2131166435))
    ) {
        // The badge appears only for live programs, which then have two children for spacedBy to
        // separate.
        if (isLive) {
            Box(
                modifier = Modifier
                    .height(dimensionResource(2131166443))
                    .width(dimensionResource(2131166444))
                    .background(colorResource(2131099910))
            ) {
                Text(
                    text = stringResource(2131886465),
                    modifier = Modifier.align(Alignment.Center),
                    style = labelSmallStyle(2131099911)
                )
            }
        }

        // Start time is stored in minutes of the day
        val hours: Int = program.from / 60
        // Integer division and remainder split the value, so from = 605 gives hours 10 and minutes
        // 5, shown as "10:05H".
        val minutes: Int = program.from % 60
        // The default locale decides which digits the format uses, while %02d pads each field to
        // two places.
        Text(
            text = String.format(Locale.getDefault(), "%02d:%02dH", hours, minutes),
            style = captionStyle(2131099907)
        )
    }
}

/**
 * Fixed-height card whose background depends on isLive. The Row is the base layer. The action
 * button and progress bar are later children of the Box, so they are drawn over it at the end and
 * bottom edges.
 */
@Composable
fun ProgramCard(
    modifier: Modifier = Modifier,
    viewModel: ProgrammingViewModel,
    uiState: ProgrammingScreenState,
    program: ProgramVo,
    isLive: Boolean,
    isAvailable: Boolean,
    isPast: Boolean,
    showActions: Boolean,
    isCurrent: Boolean,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(2131166446))
            .background(if (isLive) colorResource(2131099903) else colorResource(2131099902))
    ) {
        Row {
            // The image request builder needs a Context, so it is read from the composition here.
            val context = LocalContext.current
            AsyncImage(
                model = buildImageRequest(context, program.image, ImageSize.SQUARE_64, ImageType.SQUARE_IMAGE, true),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(2131166441))
            )
            ProgramSubtitle(
                program = program,
                isPast = isPast,
                isLive = isLive
            )
        }

        // The button is left out for past programs or when the caller hides actions. The progress
        // bar below is not affected by either flag.
        if (!isPast && showActions) {
            ProgramActions(
                modifier = Modifier.align(Alignment.CenterEnd),
                program = program,
                isCurrent = isCurrent,
                isLive = isLive,
                isAvailable = isAvailable,
                uiState = uiState,
                viewModel = viewModel
            )
        }

        // The lambda form lets the indicator call getProgress when it draws instead of at
        // composition. The bar shows for a live or a current program.
        if (isLive || isCurrent) {
            LinearProgressIndicator(
                progress = { viewModel.getProgress(program) },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                color = colorResource(2131099904),
                trackColor = colorResource(2131099905)
            )
        }
    }
}

/**
 * One button that both starts and pauses playback. It pauses only when this program is current and
 * playing. In every other case, including a current but paused program, it calls playProgram.
 */
@Composable
fun ProgramActions(modifier: Modifier = Modifier,
                   program: ProgramVo,
                   isCurrent: Boolean,
                   isLive: Boolean,
                   isAvailable: Boolean,
                   uiState: ProgrammingScreenState,
                   viewModel: ProgrammingViewModel) {
    IconButton(
        onClick = {
            if (isCurrent && uiState.isPlaying)
                viewModel.pause()
            else {
                viewModel.playProgram(program)
            }
        },
        modifier = modifier
            .padding(end = dimensionResource(2131166433))
            .size(dimensionResource(2131166434)),
        enabled = isAvailable,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = colorResource(if (isLive) 2131099738 else 2131099735),
            disabledContainerColor = colorResource(2131100152)
        )
    ) {
        // The icon uses the same condition as onClick, so the glyph always matches the action a
        // tap will take.
        Icon(
            painter = painterResource(if (isCurrent && uiState.isPlaying) 2131231051 else 2131231041),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(2131166432)),
            tint = colorResource(if (isLive) 2131099739 else 2131099737)
        )
    }
}

/**
 * Title line of the card, with an optional dot before a single text that holds title and head in
 * two spans.
 */
@Composable
fun ProgramSubtitle(modifier: Modifier = Modifier, program: ProgramVo, isPast: Boolean, isLive: Boolean) {
    Row(
        modifier = modifier
            .padding(start = dimensionResource(2131166448), top = dimensionResource(2131166449)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(2131166447))
    ) {
        if (isLive) {
            // Live indicator dot
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colorResource(2131099906))
                    .size(dimensionResource(2131166442))
                    .align(Alignment.CenterVertically)
            )
        }
        // Converting 16.dp with the current density divides by the font scale, so the line height
        // stays 16dp whatever the user's text size. Text past three lines in the fixed width is
        // cut off with an ellipsis.
        Text(
            text = buildAnnotatedString {
                // Live is checked before past, so a program flagged both live and past gets the
                // live colour. Both spans use the same colour choice and differ only in style.
                withStyle(tabStyle(if (isLive) 2131099916 else if (isPast) 2131099915 else 2131099912).toSpanStyle()) {
                    append(program.title)
                }
                withStyle(tabSecondaryStyle(if (isLive) 2131099916 else if (isPast) 2131099915 else 2131099912).toSpanStyle()) {
                    // Locale.ROOT keeps the upper-casing of head the same on every device locale,
                    // for example for the dotted i in Turkish.
                    append(" | " + program.head.uppercase(Locale.ROOT))
                }
            },
            modifier = Modifier
                .width(dimensionResource(2131166452))
                .align(Alignment.CenterVertically),
            lineHeight = with(LocalDensity.current) { 16.dp.toSp() },
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

/**
 * One fixed-height schedule row: time column, timeline, then the card, spaced evenly in a Row.
 */
@Composable
fun ProgramItem(
    modifier: Modifier = Modifier,
    viewModel: ProgrammingViewModel,
    program: ProgramVo,
    isSubProgram: Boolean,
    isCurrent: Boolean,
    isLive: Boolean,
    isAvailable: Boolean,
    isPast: Boolean,
    showActions: Boolean,
    uiState: ProgrammingScreenState
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(2131166439))
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(2131166451))
        ) {
            ProgramTimeRow(
                isSubProgram = isSubProgram,
                isLive = isLive,
                program = program
            )

            // Timeline line, with a connector for sub programs
            Row {
                // The line and the sub-program connector use the same colour choice keyed on
                // isAvailable, so the two pieces always match.
                VerticalDivider(
                    thickness = dimensionResource(2131166453),
                    color = if (isAvailable) colorResource(2131099918) else colorResource(2131099917)
                )
                // Only sub-programs get the horizontal stub, which links the card to the vertical
                // line at mid-height.
                if (isSubProgram) {
                    HorizontalDivider(
                        modifier = Modifier
                            .width(dimensionResource(2131166454))
                            .align(Alignment.CenterVertically),
                        thickness = dimensionResource(2131166440),
                        color = if (isAvailable) colorResource(2131099918) else colorResource(2131099917)
                    )
                }
            }

            // The card comes last and fills the width left by the time column and timeline,
            // centred vertically in the row.
            ProgramCard(
                modifier = Modifier.align(Alignment.CenterVertically),
                viewModel = viewModel,
                uiState = uiState,
                program = program,
                isLive = isLive,
                isAvailable = isAvailable,
                isPast = isPast,
                showActions = showActions,
                isCurrent = isCurrent
            )
        }
    }
}
