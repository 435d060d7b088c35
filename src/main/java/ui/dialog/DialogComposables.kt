/*
 * Holds a composable lambda that draws the disclaimer text in small, gray, centered type, padded
 * on both sides and below it; DialogHost passes it as the bottom bar of its Scaffold.
 */
package ui.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.createTextStyleWithDefaults
import app.R
import app.ui.util.calculateTextSpacing
import androidx.compose.ui.text.font.FontWeight

object DialogComposables {

  /**
   * It is stored as a lambda value rather than a function, so it fits a slot parameter such as
   * bottomBar directly.
   */
  val dialogContent = @Composable {
    // Start and end padding use the same dimension, so the centered text sits symmetrically.
    Text(
      text = stringResource(R.string.streaming_lyrics_disclaimer),
      modifier = Modifier.padding(
        start = dimensionResource(R.dimen.darker_dialog_title_bottom_padding),
        end = dimensionResource(R.dimen.darker_dialog_title_bottom_padding),
        bottom = dimensionResource(R.dimen.snackbar_text_top_padding)
      ),
      style = createTextStyleWithDefaults(
        color = colorResource(R.color.gray),
        lineHeight = calculateTextSpacing(12),
        fontSize = calculateTextSpacing(10),
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
      )
    )
  }
}
