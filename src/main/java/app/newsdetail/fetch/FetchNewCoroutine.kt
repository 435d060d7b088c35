/*
 * Fetches one news item through the view model's repository and turns each successful result into
 * dialog UI state. A success maps the NewsBo's first pretitle, title and subtitle, its main image
 * URL and its web URL into a DialogItem that replaces newsDetails. A failure is only logged and
 * leaves the state unchanged.
 */
package app.newsdetail.fetch

import app.news.NewsBo
import app.newsdetails.dialog.DialogItem
import result.FetchResult
import app.news2.NewsDetailsDialogUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class FetchNewCoroutine(private val viewModel: NewsDetailDialogViewModel, private val newsId: Long) {

    /**
     * Suspends until the repository flow completes, keeping the calling coroutine busy while the
     * fetch emits.
     */
    suspend fun invokeSuspend() {
        viewModel.repository.fetch(newsId).run {
            collectLatest { result ->
                when (result) {
                    is FetchResult.FetchFailure -> {
                        Timber.tag("FetchNew").e("Error ${result.error}")
                    }
                    is FetchResult.FetchSuccess -> {
                        Timber.tag("FetchNew").e("Success: ${result.data}")
                        // The update lambda ignores the previous state and builds a new one, so
                        // each success fully overwrites it.
                        viewModel.newsDetails.update {
                            val finalNewResult: NewsBo = result.data
                            // Missing modules fall back to empty strings rather than null.
                            val pretitle = finalNewResult
                                    .modules.pretitle.firstOrNull()?.content ?: ""
                            val title = finalNewResult.modules.title
                                    .firstOrNull()?.title ?: ""
                            val subtitle = finalNewResult.modules.subtitle.firstOrNull()?.title
                                    ?: ""
                            // With mainImageId 7 and images 3 and 7, image 7's url is used. If no
                            // image matches, the result is an empty string.
                            val imageUrl = finalNewResult.contentModels
                                    .image.firstOrNull { image -> image.id == finalNewResult.mainImageId }
                                    ?.url ?: ""
                            val webUrl = finalNewResult.webUrl

                            val dialogItem = DialogItem(
                                    pretitle = pretitle,
                                    title = title,
                                    subtitle = subtitle,
                                    imageUrl = imageUrl,
                                    webUrl = webUrl
                            )

                            NewsDetailsDialogUiState(
                                    newsId = newsId,
                                    new = dialogItem
                            )
                        }
                    }
                }
            }
        }
    }
}
