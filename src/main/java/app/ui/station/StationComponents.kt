/*
 * Composables for a station list row. StationItem shows a station's title across the full width
 * and reports its slug when tapped. LogoBox draws the app logo in a fixed-size centred box, which
 * the row appends only for the selected station.
 */
package app.ui.station

import app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.ui.theme.buttonStyle
import app.ui.theme.titleStyle

@Composable
fun LogoBox() {
    Box(
        modifier = Modifier.size(dimensionResource(id = R.dimen.logo_container_size)),
        contentAlignment = Alignment.Center
    ) {
        // The empty content description leaves the logo unannounced by accessibility services.
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = "")
    }
}

@Composable
fun StationItem(
    modifier: Modifier = Modifier,
    stationSlug: String,
    stationTitle: String,
    isSelected: Boolean,
    onStationItemClick: (String) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onStationItemClick(stationSlug) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stationTitle,
            style = if (isSelected) titleStyle(R.color.PureWhite) else buttonStyle(R.color.DarkCyanLight)
        )
        if (isSelected){
            LogoBox()
        }
    }
}
