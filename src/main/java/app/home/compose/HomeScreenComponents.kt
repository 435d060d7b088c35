/*
 * Renders a home-screen banner in Jetpack Compose. ProgramPager sizes a horizontal pager from
 * uiState.module.subModules and draws each entry with FeaturedProgram. Over the pager it lays a
 * StationsCard at the top start and, when there is more than one program, a page indicator at the
 * bottom end that follows the pager's current page. FeaturedProgram stacks a cropped image, a
 * gradient, uppercase text and a play button. The two click actions, onPlayProgram and
 * onClickStations, are not handled here; they are lambdas passed in by the caller and only
 * forwarded.
 */
package app.home.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.home.compose.IconHolder
import androidx.compose.ui.unit.sp
import app.border.RepeatedBorderColumn
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import coil.compose.AsyncImage
import app.ui.state.FeaturedProgramsBannerState
import app.ui.theme.bodyStyle
import app.ui.theme.headlineStyle
import app.ui.theme.labelStyle
import app.ui.theme.titleStyle
import app.audio.AudioItem
import app.vo.AudioModuleVo

/**
 * Box draws its children in declaration order, so the image, gradient, text column and play button
 * stack from back to front; moving the gradient above the image in the code would hide it behind
 * the picture.
 */
@Composable
fun FeaturedProgram(
    featuredProgram: AudioModuleVo,
    onPlayProgram: (AudioItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        val imageUrl = featuredProgram.imageUrl

        // Crop scales the image to cover the whole box and cuts off whatever overflows, and a null
        // contentDescription leaves the image out of accessibility announcements.
        AsyncImage(
            model = buildImageRequest(
                LocalContext.current,
                imageUrl,
                ImageSize.ORIGINAL,
                ImageType.SQUARE_IMAGE,
                true
            ),
            modifier = Modifier.fillMaxSize(),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        // Vertical gradient drawn over the program image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            colorResource(R.color.home_banner_border_start),
                            colorResource(R.color.home_banner_border_end)
                        )
                    )
                )
        )

        // This column has no alignment of its own, so it sits at the Box's default top-start
        // corner with padding on three sides and none at the bottom.
        Column(Modifier.padding(
            start = dimensionResource(R.dimen.border_width_large),
            top = dimensionResource(R.dimen.padding_large),
            end = dimensionResource(R.dimen.padding_xxxx_large)
        )) {
            // Kotlin's uppercase() is locale-invariant, so the casing does not depend on the
            // device language; titles longer than two lines at 52sp are truncated by maxLines.
            Text(
                text = featuredProgram.title.uppercase(),
                maxLines = 2,
                style = titleStyle(R.color.home_program_title).copy(
                    fontSize = 52.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 56.sp,
                    textAlign = TextAlign.Start
                )
            )
            // spacedBy inserts the home_program_spacing gap only between its two children, the
            // section tag and the description, and adds none above or below them.
            Column(
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.home_program_spacing))
            ) {
                SectionTitle()
                Text(
                    text = featuredProgram.description.uppercase(),
                    style = labelStyle(R.color.home_program_schedule)
                )
            }
        }

        // The lambda captures this page's featuredProgram, so each page's button hands its own
        // audioItem to onPlayProgram.
        IconButton(
            onClick = { onPlayProgram(featuredProgram.audioItem) },
            modifier = Modifier
                .padding(dimensionResource(R.dimen.home_play_button_padding))
                .size(dimensionResource(R.dimen.home_play_button_size))
                .align(Alignment.BottomStart),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = colorResource(R.color.home_play_button_background)
            )
        ) {
            Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null)
        }
    }
}

/**
 * Needs the experimental foundation opt-in because of the pager APIs it uses.
 */
@ExperimentalFoundationApi
@Composable
fun ProgramPager(
    uiState: FeaturedProgramsBannerState,
    onClickStations: () -> Unit,
    onPlayProgram: (AudioItem) -> Unit
) {
    // The page count is a lambda read by the pager, so it follows changes to subModules; an empty
    // list gives zero pages and FeaturedProgram is never called.
    val pagerState = rememberPagerState(pageCount = {
        uiState.module.subModules.size
    })

    Box(
        Modifier.fillMaxWidth().height(dimensionResource(R.dimen.home_banner_height))) {
        // The pager passes page indexes from 0 up to pageCount minus 1, and each one picks the
        // matching entry in subModules.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { currentPage ->
            FeaturedProgram(uiState.module.subModules[currentPage], onPlayProgram)
        }
        // It is declared after the pager, so it draws on top of the pages and stays fixed while
        // the user swipes between programs.
        StationsCard(
            uiState = uiState,
            onClickStations = onClickStations,
            modifier = Modifier.align(Alignment.TopStart)
        )
        val module = uiState.module
        // Page indicator is only shown when there is more than one program
        if (module.subModules.size > 1) {
            // It receives the pager's current page and the total count, for example 1 and 3 while
            // the second of three programs is showing, and is recomposed whenever currentPage
            // changes.
            RepeatedBorderColumn.drawRepeatedBorders(
                pagerState.currentPage,
                module.subModules.size,
                R.dimen.padding_xxxxx_large,
                R.dimen.banner_indicator_padding_start,
                R.dimen.banner_indicator_padding_end,
                R.color.live_banner_indicator_active,
                R.color.home_border_color_inactive,
                R.color.live_banner_indicator_background,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        horizontal = dimensionResource(R.dimen.banner_indicator_padding_horizontal),
                        vertical = dimensionResource(R.dimen.banner_indicator_padding_vertical)
                    )
            )
        }
    }
}

/**
 * The background is applied before the padding, so the colored rectangle also covers the padding
 * around the text.
 */
@Composable
fun SectionTitle(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .background(colorResource(R.color.home_section_title_background), RectangleShape)
            .padding(
                vertical = dimensionResource(R.dimen.home_section_title_padding_vertical),
                horizontal = dimensionResource(R.dimen.home_section_title_padding_horizontal)
            )
    ) {
        Text(
            text = stringResource(R.string.home_section_title),
            style = bodyStyle(R.color.home_program_subtitle)
        )
    }
}

/**
 * Modifiers apply from outside in: first the outer padding, then the rounded border, then the
 * inner padding, then clickable. As a result, the tap area covers only the content inside the
 * inner padding, not the space between the content and the border.
 */
@Composable
fun StationsCard(
    uiState: FeaturedProgramsBannerState,
    onClickStations: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(dimensionResource(R.dimen.banner_stations_card_padding))
            .border(
                width = dimensionResource(R.dimen.border_width_stations),
                color = colorResource(R.color.home_banner_stations_border),
                shape = RoundedCornerShape(dimensionResource(R.dimen.banner_stations_card_corner_radius))
            )
            .padding(
                vertical = dimensionResource(R.dimen.banner_border_box_stations_padding_top),
                horizontal = dimensionResource(R.dimen.banner_border_box_stations_padding_start)
            )
            .clickable {
                onClickStations()
            },
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.banner_stations_card_spacing))
    ) {
        // The icon is centered vertically so it lines up with the station title when the title's
        // text height differs from the icon size.
        IconHolder(
            colorResource(R.color.home_banner_stations_icon),
            R.dimen.banner_stations_icon_size,
            R.dimen.banner_stations_icon_padding,
            R.color.home_banner_stations_icon_tint,
            Modifier.align(Alignment.CenterVertically)
        )
        // Shows the name of the currently selected station from the banner state in the black
        // headline style.
        Text(
            text = uiState.selectedStationTitle,
            style = headlineStyle(R.color.black)
        )
    }
}
