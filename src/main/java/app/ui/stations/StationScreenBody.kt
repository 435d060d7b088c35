/*
 * Draws a search icon button that selects the station whose slug is currently held in
 * selectedSlug. Its background is a circle once the view model reports initialized, and a
 * rectangle before that.
 */
package app.ui.stations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

import app.station.StationViewModel

@Composable
internal fun StationScreenBody(
    stationViewModel: StationViewModel,
    selectedSlug: MutableState<String>
) {
    val shape = if (stationViewModel.initialized) CircleShape else RectangleShape
    val backgroundModifier =
        Modifier.background(colorResource(2131099951), shape)
            .padding(dimensionResource(2131166518))
    IconButton(
        onClick = { stationViewModel.selectStation(selectedSlug.value) },
        modifier = backgroundModifier,
        colors = IconButtonDefaults.iconButtonColors(containerColor = colorResource(2131099957))
    ) {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }
}
