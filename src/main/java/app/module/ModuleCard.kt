/*
 * Draws a fixed-height card for the module held in the banner state. A background image fills the
 * box first, then an overlay stacked on top carries the uppercased title, a white divider, a label
 * row and a round play button. The template decides the background source, whether an icon shows
 * and what the label says, and the button hands the module's audio item to the caller.
 */
package app.module

import app.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.audio.AudioItem
import coil.compose.AsyncImage
import app.model.ContentCategory
import app.ui.image.ImageSize
import app.ui.image.ImageType
import app.ui.image.buildImageRequest
import app.module.ModuleActions.buttonIcon
import app.ui.state.ImageBannerState
import app.ui.theme.bodyStyle
import app.ui.theme.displayStyle
import app.vo.ModuleVo

object ModuleCard {

  /**
   * onClick defaults to a no-op, so the play button does nothing unless the caller supplies a
   * handler.
   */
  @Composable
  fun showModuleCard(
    uiState: ImageBannerState,
    onClick: (item: AudioItem) -> Unit = {}
  ) {
    val item: ModuleVo = uiState.module
    Box(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen.module_card_height))) {
      // ImageBanner modules always get the bundled placeholder and ignore imgUrl; every other
      // template loads imgUrl remotely through Coil, cropped to fill the card.
      if (item.template == ContentCategory.ImageBanner) {
        Image(
          painter = painterResource(R.drawable.placeholder_640),
          contentDescription = "",
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop
        )
      } else {
        AsyncImage(
          model = buildImageRequest(
            LocalContext.current,
            item.imgUrl,
            ImageSize.SIZE_328_184_X3,
            ImageType.SQUARE_IMAGE,
            true
          ),
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop
        )
      }
      // Children of a Box draw in order, so this overlay sits on top of the background image; its
      // vertical padding keeps the text and button off the card edges.
      Box(
        modifier = Modifier.padding(vertical = dimensionResource(R.dimen.dp_22)).fillMaxSize()
      ) {
        Column(
          modifier = Modifier.width(dimensionResource(R.dimen.module_card_content_width)),
          verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.module_card_content_spacing)),
          horizontalAlignment = Alignment.Start
        ) {
          // Titles are uppercased for display only; the module's own title is left unchanged.
          Text(
            text = item.title.uppercase(),
            style = displayStyle(R.color.leia_honeycomb),
            modifier = Modifier.padding(
              top = dimensionResource(R.dimen.module_card_title_top),
              start = dimensionResource(R.dimen.module_card_text_start)
            )
          )
          Divider(thickness = dimensionResource(R.dimen.module_card_divider), color = Color.White)
          // The row's start padding matches the title's, so the icon and label line up under the
          // title text.
          Row(
            modifier = Modifier.padding(start = dimensionResource(R.dimen.module_card_text_start)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.module_card_row_spacing)),
            verticalAlignment = Alignment.Top
          ) {
            // Only ModuleMonologue and StationBanner get an icon, so the else branch below is
            // reached only for StationBanner.
            if (item.template == ContentCategory.ModuleMonologue || item.template == ContentCategory.StationBanner) {
              Icon(
                painter = painterResource(
                  id = when (item.template) {
                    ContentCategory.ModuleMonologue -> R.drawable.vd_monologue
                    else -> R.drawable.vd_credit_card
                  }
                ),
                contentDescription = "",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).align(Alignment.CenterVertically),
                tint = Color.White
              )
            }

            // ImageBanner shows the station name string instead of a duration; every other
            // template shows item.duration, and both are uppercased, so a duration of "5 min"
            // reads "5 MIN".
            val durationText = when (item.template) {
              ContentCategory.ImageBanner -> stringResource(id = R.string.str_stationName)
              else -> item.duration
            }

            Text(
              durationText.uppercase(),
              style = bodyStyle(R.color.module_card_label),
              modifier = Modifier.padding(top = dimensionResource(R.dimen.module_card_label_top))
            )
          }
        }

        // Aligned to the bottom end of the overlay Box; the click passes item.audioModuleVo, not
        // the module itself, to onClick.
        Button(
          onClick = { onClick(item.audioModuleVo) },
          shape = CircleShape,
          colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.module_card_button)),
          modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.module_card_button_padding))
            .size(dimensionResource(R.dimen.module_card_button_size))
            .align(Alignment.BottomEnd),
          content = buttonIcon
        )
      }
    }
  }
}
