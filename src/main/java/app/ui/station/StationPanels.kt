/*
 * Composables for a station button. StationButton wraps the station title in a TextButton of fixed
 * height that calls onStationClicked when pressed. It styles the title by selection and can add
 * InfoIcon after it. InfoIcon draws the app logo as an icon tinted with InfoIconTint, inside a
 * centred box sized by the same logo_container_size resource that LogoBox uses.
 */
package app.ui.station

import app.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.ui.list.ListType
import app.ui.theme.titleStyle
import app.ui.theme.buttonStyle

@Composable
fun InfoIcon(){
    Box(
        modifier = Modifier.size(dimensionResource(id = R.dimen.logo_container_size)),
        contentAlignment = Alignment.Center
    ) {
        // Unlike Image, Icon applies the tint, so the logo is drawn in a single colour rather than
        // its own colours.
        Icon(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = "",
            tint = colorResource(id = R.color.InfoIconTint)
        )
    }
}

@Composable
fun StationButton(
    modifier: Modifier = Modifier,
    stationTitle: String,
    onStationClicked: () -> Unit,
    showInfoIcon: Boolean,
    isSelected: Boolean,
    listType: ListType
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_md)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            modifier = Modifier
                .height(height = dimensionResource(R.dimen.padding_xxxlg)),
            contentPadding = PaddingValues(
                horizontal = dimensionResource(R.dimen.padding_lg),
                vertical = dimensionResource(R.dimen.padding_xlg)
            ),
            onClick = onStationClicked
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                var titleModifier: Modifier = Modifier
                // In a dialog the title takes weight 1f and fills the row's leftover width, which
                // puts the info icon at the right edge. In other list types the icon follows
                // directly after the title.
                if (listType == ListType.DIALOG) {
                    titleModifier = titleModifier.weight(1f)
                }
                Text(
                    modifier = titleModifier,
                    text = stationTitle,
                    style = if (isSelected) titleStyle(R.color.Tomato) else buttonStyle(R.color.StationButtonText)
                )

                // showInfoIcon is independent of isSelected, so the icon can appear on unselected
                // buttons too.
                if (showInfoIcon) {
                    InfoIcon()
                }
            }
        }
    }
}
