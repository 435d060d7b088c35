/*
 * Renders one headline card. It shows a cropped image with an optional round source badge, then
 * the title and a duration label, and the whole card is clickable. The list type decides the
 * sizing. Horizontal cards get a fixed width and height from dimension resources and a title
 * capped at three lines. Other cards fill the width, wrap their height and show the full title.
 * Content is read from uiState.new, but the id passed on click comes from uiState.module.
 */
package app.newsui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.R
import app.newsui.NewsListType
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import coil.compose.AsyncImage
import app.ui.state.HeadlineState
import app.ui.theme.errorStyle
import app.ui.theme.overlineStyle

@Composable
fun NewsCard(
    uiState: HeadlineState,
    onClickHeadline: (Long) -> Unit,
    newsListType: NewsListType) {

    val newsModule = uiState.new

    // Declared without a value so that each branch of the list-type check assigns it exactly once.
    val columnModifierWithPadding: Modifier
    if (newsListType == NewsListType.HORIZONTAL){
        columnModifierWithPadding = Modifier
            .width(dimensionResource(id = R.dimen.app_card_margin))
            .height(dimensionResource(id = R.dimen.app_card_margin_horizontal))
    } else {
        columnModifierWithPadding = Modifier.fillMaxWidth().wrapContentHeight()
    }
    // The clickable modifier is on the outer Box, so a tap on the image, badge or text reports the
    // same id. It is chained after the size modifiers, so the tap area matches the card's bounds.
    Box(modifier = columnModifierWithPadding.then(Modifier.clickable { onClickHeadline.invoke(uiState.module.id) })){
        Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.app_card_content_spacing))){
            Box{
                // The image spans the card width at a fixed height. Crop scales it to cover that
                // area and trims the overflow. Its null content description leaves it out of
                // accessibility labels.
                AsyncImage(
                    model = buildImageRequest(
                        LocalContext.current,
                        newsModule.imageUrl,
                        ImageSize.SIZE_328_184_X3,
                        ImageType.SQUARE_IMAGE,
                        true
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.app_card_padded_top)),
                    contentDescription = null,
                    contentScale = ContentScale.Crop)
                // Round source badge in the bottom end corner of the image
                if(newsModule.source.isNotBlank()){
                    // Because this Box sits inside the image's Box, it is drawn over the image.
                    // Padding comes before size, which keeps the badge inset from the corner. Clip
                    // comes before background, so the fill is circular rather than square.
                    Box(
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.app_card_external_padding_horizontal))
                            .size(dimensionResource(id = R.dimen.app_card_external_padding_top))
                            .clip(CircleShape)
                            .background(
                                colorResource(id = R.color.color_background_alpha_appli))
                            .align(Alignment.BottomEnd),
                    ){
                        // The icon is smaller than the badge and centred inside it, so the tinted
                        // circle shows around it.
                        Icon(painter = painterResource(id = R.drawable.ic_source), tint =  colorResource(id = R.color.lock_bloks_blue_color),
                            contentDescription = "",
                            modifier = Modifier
                                .size( dimensionResource(id = R.dimen.app_card_icon_padded_horizontal))
                                .align(Alignment.Center)
                        )}
                }
            }
            // A horizontal card has a fixed height, so its title is limited to three lines and
            // ends with an ellipsis when longer. Vertical cards grow to fit.
            if(newsListType == NewsListType.HORIZONTAL){
            Text(text = newsModule.title, style = errorStyle(R.color.color_title_card), maxLines = 3, overflow = TextOverflow.Ellipsis)
            } else {
                Text(text = newsModule.title, style = errorStyle(R.color.color_title_card))
            }
            // A blank or non-numeric durationMinutes falls back to 0 and shows "00:00 MIN". For
            // example, "7" becomes "07:00 MIN" and "45" becomes "45:00 MIN". The minutes go before
            // the colon and the part after it is always 00.
            val durationText  = newsModule.durationMinutes.toIntOrNull() ?: 0
            val min = "MIN"
            // Minutes are zero-padded to two digits
            val duration = if (durationText >= 10) "$durationText:00 $min" else "0$durationText:00 $min"
            Text(text = duration, style = overlineStyle(R.color.color_duration_card), )

        }
    }

}
