/*
 * Draws one tappable menu row: a full-width box of fixed height whose click hands the row's MenuVo
 * back through the caller's callback. Inside, a padded column shows either a cropped remote image
 * or the uppercased title, and then the description. A right-arrow icon is pinned to the end edge
 * at the box's vertical center.
 */
package ui.options

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.R
import app.model.ids.MediaIds
import app.model.MenuVo
import app.ui.theme.dialogStyle
import app.ui.theme.menuStyle
import coil.compose.AsyncImage

@Composable
fun MenuItem(
    onOptionSelected: (MenuVo) -> Unit,
    menuVo: MenuVo,
    modifier: Modifier = Modifier
) {
    // LocalContext must be read during composition, so it is captured here for MediaIds.resolve to
    // use in the image branch.
    val context = LocalContext.current
    // The row's height comes from a dimension resource, not from its content, so every row is the
    // same height whatever it shows.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.menu_item_height))
            .background(colorResource(R.color.menu_item_background), RectangleShape)
            .clickable {
                // The whole row is the click target, and the callback receives the same MenuVo
                // this row was built from, so the caller decides what selecting it does.
                onOptionSelected(menuVo)
            }
    ) {
        // The column has no width modifier, so it wraps its widest child, and CenterHorizontally
        // centers the children within that width rather than across the full row.
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.menu_item_padding)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.menu_item_spacing)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An image replaces the title when the entry provides one
            if (menuVo.imageUrl.isNotEmpty()) {
                // The non-empty imageUrl is passed through MediaIds.resolve before Coil loads it.
                // Crop fills the fixed image width and height, trimming any part of the picture
                // that overflows.
                AsyncImage(
                    model = MediaIds.resolve(context, menuVo.imageUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.menu_item_image_height))
                        .width(dimensionResource(R.dimen.menu_item_image_width)),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Kotlin's uppercase() is locale-invariant, so a title of "Settings" renders as
                // "SETTINGS" on any device.
                val title = menuVo.title.uppercase()
                Text(
                    text = title,
                    style = menuStyle(R.color.menu_item_title)
                )
            }
            // The description is shown in both the image and title modes, at a fixed width so that
            // longer text wraps inside it.
            Text(
                text = menuVo.description,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.menu_item_description_width))
                    .align(Alignment.CenterHorizontally),
                style = dialogStyle(R.color.menu_item_description)
            )
        }
        // The icon is a second Box child, so it is laid out independently of the column and drawn
        // after it.
        Icon(
            painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = dimensionResource(id = R.dimen.menu_item_icon_padding)),
            tint = colorResource(R.color.menu_item_icon)
        )
    }
}
