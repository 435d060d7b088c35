/*
 * Holds the play icon used as Button content; its RowScope receiver matches the content slot of a
 * Material 3 Button, so it can be passed directly, as the module card does.
 */
package app.module

import app.R

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

object ModuleActions {

  val buttonIcon: @Composable RowScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.vd_play),
      contentDescription = "",
      modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
      tint = colorResource(R.color.leia_100)
    )
  }
}
