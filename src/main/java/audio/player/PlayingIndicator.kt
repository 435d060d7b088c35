package audio.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

/** The mark over the title of the audio that is playing: a small solid dot. */
@Composable
fun PlayingIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(dimensionResource(app.R.dimen.padding_xxxSmall))
            .background(colorResource(app.R.color.play_button_background), CircleShape)
    )
}
