/*
 * Draws an empty-state screen: a cropped illustration filling the available space over a solid
 * background colour, followed by a centered column holding a music-note icon and a progress
 * indicator. The caller's modifier applies only to the column, while the illustration always uses
 * its own fill-size modifier.
 */
package app.ui.emptystate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R

@Composable
fun EmptyState(modifier: Modifier = Modifier) {
    // Full-size background illustration, drawn behind the centered column
    Image(
        painterResource(R.drawable.undraw_empty_street_ih2k), "",
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.emptyStateBackground), RectangleShape),
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is sized by the medium padding dimension, scaled to fit, and described to
        // accessibility by the emptyState string.
        Image(
            painter = painterResource(R.drawable.ic_music_note_24dp), stringResource(R.string.emptyState),
            modifier = Modifier.size(dimensionResource(R.dimen.paddingMedium)),
            contentScale = ContentScale.Fit
        )
        // No progress value is passed, so the indicator spins without showing an amount.
        CircularProgressIndicator(color = colorResource(R.color.emptyStateIndicator))
    }
}
