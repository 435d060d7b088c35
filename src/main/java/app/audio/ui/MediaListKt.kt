/*
 * Shows a list of audio items in a padded grey column and reveals them ten at a time. A remembered
 * counter starts at 10 and grows by 10 on each CoverButton tap. The whole list is walked on every
 * recomposition and each index is compared against the counter. Tapping an item reports its id and
 * content type through onMediaSelected, while its play button goes straight to onPlayMedia.
 */
package app.audio.ui

import androidx.compose.foundation.background
import app.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.error.ErrorBanner
import app.button.CoverButton
import app.audio.AudioItem
import app.content.ContentType

@Composable
fun showMediaList(
    mediaList: List<AudioItem>,
    onPlayMedia: (AudioItem) -> Unit,
    onMediaSelected: (Long, contentType : ContentType) -> Unit,
    modifier: Modifier = Modifier
) {
    //Pagination
    val visibleItemCountValue = remember { mutableIntStateOf(value = 10) }
    Box(
        modifier = modifier
            .background(
                colorResource(id = R.color.grey5),
                shape = RectangleShape
            )
            .padding(horizontal = dimensionResource(id = R.dimen.padding_medium)),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_xxSmallNormal))
        ) {
            // Indices below the count render as items. The index equal to the count becomes the
            // CoverButton, and later indices render nothing. With 25 items, 10 show and the
            // button sits at index 10. After two taps the count is 30, so all 25 show and no
            // button appears.
            mediaList.forEachIndexed { index, audio ->
                if (index < visibleItemCountValue.intValue) {
                    // Only the item at index 0 passes showTitle = true, so only it gets the
                    // playing indicator above its title.
                    showAudioItem(
                        audio = audio, onPlayMedia = onPlayMedia,
                        modifier = Modifier.clickable { onMediaSelected(audio.id,audio.contentType)},
                        showTitle = index == 0,)
                    // An ErrorBanner follows every visible item, not only the last one.
                    ErrorBanner()
                } else if (index == visibleItemCountValue.intValue) {
                    // Each tap adds 10. The counter lives in remember, so it survives
                    // recomposition but resets when this composable leaves the composition.
                    CoverButton { visibleItemCountValue.intValue = visibleItemCountValue.intValue+10 }
                }
            }
        }
    }
}
