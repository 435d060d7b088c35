package ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.model.ids.MediaIds
import androidx.compose.ui.layout.ContentScale
import app.ui.theme.headlineStyle
import app.ui.theme.iconStyle
import app.ui.theme.titleStyle
import app.newsdetails.dialog.DialogItem
import coil.compose.AsyncImage
import app.R

@Composable
fun DialogItem(dialogItem: DialogItem) {
  Column(
    modifier = Modifier
      .padding(horizontal = dimensionResource(R.dimen.searchbar_height))
      .fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(dimensionResource(2131165676)),
    horizontalAlignment = Alignment.Start
  ) {
    // An empty imageUrl means there is nothing to load, so a local drawable filling the available
    // space is shown instead.
    if (dialogItem.imageUrl.isNotEmpty()) {
      AsyncImage(
        model = MediaIds.resolve(LocalContext.current, dialogItem.imageUrl),
        modifier = Modifier
          .height(dimensionResource(R.dimen.avatar_picture_size))
          .width(dimensionResource(R.dimen.searchbar_icons_size)),
        contentDescription = null
      )
    } else {
      Image(
        painter = painterResource(R.drawable.slash),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
      )
    }
    // The pretitle is left out when empty so spacedBy adds no gap for a blank row.
    if (dialogItem.pretitle.isNotEmpty()) {
      Text(text = dialogItem.pretitle, style = titleStyle(R.color.light_gray))
    }
    // Title and subtitle are always drawn, even when empty.
    Text(text = dialogItem.title, style = headlineStyle(R.color.white))
    Text(text = dialogItem.subtitle, style = iconStyle(R.color.medium_gray))
  }
}
