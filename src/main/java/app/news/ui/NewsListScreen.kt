/*
 * Renders a padded, full-size column of news cards, one per sub-module of the given list state,
 * with a details dialog layered in the same Box. Clicking a card's headline stores the reported id
 * and raises a flag. While the flag is set, the dialog is composed for that id. Dismissing the
 * dialog or following a link in it lowers the flag again, and a link also opens Urls.BASE_URL with
 * the link appended.
 */
package app.news.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import app.shared.Urls
import app.newsdetails.dialog.NewsDetailsDialog
import app.newsui.NewsListType
import app.newsui.card.NewsCard
import app.ui.state.HeadlineState
import app.ui.state.NewsListState

@Composable
fun NewsList(
    newsListState: NewsListState,
    modifier: Modifier = Modifier,
) {
    // Remembered across recompositions; flipping it adds or removes the dialog.
    val showDialogState = remember {
        mutableStateOf(
            false
        )
    }
    // Holds 0 until a headline is clicked, and keeps the last id after the dialog closes.
    val dialogNewsId = remember { mutableLongStateOf(0L) }
    val uriHandler = LocalUriHandler.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(
                vertical = dimensionResource(2131166381),
                horizontal = dimensionResource(2131166380),
            ),
    ) {
        if (showDialogState.value) {
            NewsDetailsDialog(
                newsId = dialogNewsId.longValue,
                onDismissRequest = { showDialogState.value = false },
                onLinkClick = { url ->
                    uriHandler.openUri(Urls.BASE_URL + url)
                    showDialogState.value = false
                },
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166382), Alignment.Top),
            horizontalAlignment = Alignment.Start,
        ) {
            // One card per item in list order, each in vertical orientation.
            newsListState.module.subModules.forEach { headline ->
                val model = HeadlineState(
                    module = headline
                )
                NewsCard(
                    uiState = model,
                    onClickHeadline = {
                        dialogNewsId.longValue = it
                        showDialogState.value = true
                    },
                    newsListType = NewsListType.VERTICAL,
                )
            }
        }
    }
}
