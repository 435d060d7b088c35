/*
 * Holds a composable lambda that shows a button with an empty click action, labelled with the
 * stations string in a chip text style.
 */
package app.delay

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.chipStyle

object ButtonPreviews {
  val buttonDemo: @Composable () -> Unit = {
    Button({}) {
      Text(text = stringResource(R.string.stations), style = chipStyle(2131099990))
    }
  }
}
