/*
 * Shows one news item's details in a dismissible dialog. It asks the view model to fetch the item
 * by id, observes the view model's state and renders it with a reload action bound to the same
 * view model.
 */
package app.newsdetails.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog.DismissibleDialog
import app.newsdetail.fetch.NewsDetailDialogViewModel

@Composable
fun NewsDetailsDialog(
    newsId: Long,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit = NoOpStringHandler,
    viewModel: NewsDetailDialogViewModel = hiltViewModel()
) {
    // Keyed on Unit, so a later change of newsId does not fetch again.
    LaunchedEffect(Unit) { viewModel.fetchNews(newsId) }
    val viewState by viewModel.uiState.collectAsStateWithLifecycle()
    DismissibleDialog(
        onDismissRequest = onDismissRequest, modifier = modifier,
        content = {
            val state = viewState.new
            ComposedModuleDetail(
                state,
                ReloadNewsDetailsAction(viewModel), onLinkClick = onLinkClick
            )
        },
    )
}
