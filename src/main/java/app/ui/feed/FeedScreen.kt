/*
 * Renders a feed module as an uppercase title above a horizontal row of news cards, and shows a
 * details dialog for the card that was tapped. Two remembered states link the parts: each card's
 * click handler writes the tapped id into itemId and sets showDialog, which makes the dialog
 * compose with that id. Dismissing the dialog or following one of its links clears showDialog
 * again.
 */
package app.ui.feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import app.R
import app.newsdetails.dialog.NewsDetailsDialog
import app.shared.Urls
import app.newsui.NewsListType
import app.newsui.card.NewsCard
import app.ui.state.HeadlineState
import app.ui.state.FeedState
import app.ui.theme.titleStyle
import java.util.Locale

@Composable
fun showContent(modifier: Modifier = Modifier, uiState: FeedState) {
    // Controls whether the dialog is composed; it starts hidden.
    val showDialog = remember { mutableStateOf(false) }
    // Id passed to the dialog; it only matters once a card click has replaced the initial 0.
    val itemId = remember { mutableLongStateOf(0L) }
    val uriHandler = LocalUriHandler.current

    Box(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
            .padding(horizontal = dimensionResource(R.dimen.dim_16dp))
    ) {
        if (showDialog.value) {
            // A link opens as Urls.BASE_URL followed by the given url, and the dialog then closes.
            NewsDetailsDialog(
                newsId = itemId.longValue,
                onDismissRequest = { showDialog.value = false },
                onLinkClick = { url ->
                    uriHandler.openUri(Urls.BASE_URL + url)
                    showDialog.value = false
                }
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dim_14dp))) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
                val text = uiState.module.title.uppercase(Locale.ROOT)
                Text(
                    text,
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = titleStyle(R.color.color_white)
                )
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dim_18dp))) {
                // The remember keys are the same two state objects on every recomposition, so each
                // card keeps one handler instance instead of getting a new one.
                items(uiState.module.subModules) { item ->
                    val onSliderChange = remember(itemId, showDialog) {
                        SliderChangeHandler(itemId, showDialog)
                    }

                    NewsCard(
                        uiState = HeadlineState(module = item),
                        onClickHeadline = onSliderChange,
                        newsListType = NewsListType.HORIZONTAL
                    )
                }
            }
        }
    }
}
