/*
 * Shows a full-screen list of audio rows, or a centered message when the list is empty. A
 * remembered count, starting at 10, is shared with the MediaListItem that draws each slot. Rows
 * below that count are drawn, and the row at the count shows a button whose IncreaseCountAction
 * raises it.
 */
package app.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.model.AudioVo
import app.ui.theme.messageStyle

class AudioListScreen {

    companion object {
        @Composable
        fun showAudioList(
            mediaList: List<AudioVo>,
            onPlayMedia: (AudioVo) -> Unit,
            modifier: Modifier = Modifier
        ) {

            // Starts at 10 and grows by 10 per tap; remember keeps it across recompositions, but
            // it resets if this composable leaves the composition.
            val state = remember{ mutableIntStateOf(10)}

            Box(
                modifier = modifier
                    .fillMaxSize()
                    .background(colorResource(id = 2131099760), RectangleShape)
            ) {
                when {
                    mediaList.isEmpty() -> {
                        Text(
                            text = stringResource(id = 2131886658),
                            modifier = Modifier.align(Alignment.Center),
                            style = messageStyle(2131099761)
                        )
                    }
                    else -> {

                        LazyColumn {
                            // A single MediaListItem is shared by all item slots, and each slot
                            // calls it with its own index.
                            val mediaListItem = MediaListItem(mediaList, onPlayMedia, state)
                            items(
                                count = mediaList.size,
                                contentType = MediaItemLookup(mediaList)
                            ) { index ->
                                mediaListItem(this, index)
                            }
                        }

                    }
                }

            }
        }
    }
}
