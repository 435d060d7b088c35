/*
 * fetchNews stores the id and launches FetchNewCoroutine for it in viewModelScope, and reloadNews
 * calls fetchNews again with the stored id. uiState is a read-only view of newsDetails, so screens
 * see whatever the fetch writes there.
 */
package app.newsdetail.fetch

import androidx.lifecycle.viewModelScope
import app.news.NewsBo
import app.news2.NewsDetailsDialogUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import player.ui.BaseViewModel
import result.FetchResult

/** One news item by its id. */
interface NewsDetailRepository {
    fun fetch(newsId: Long): Flow<FetchResult<NewsBo>>
}

/** The news dialog's view model: loads one news item into newsDetails. */
class NewsDetailDialogViewModel(val repository: NewsDetailRepository) : BaseViewModel() {
    val newsDetails = MutableStateFlow(NewsDetailsDialogUiState())
    val uiState: StateFlow<NewsDetailsDialogUiState> = newsDetails
    /**
     * This starts at 0, so calling reloadNews before any fetchNews requests id 0.
     */
    private var newsId = 0L

    fun fetchNews(newsId: Long) {
        this.newsId = newsId
        viewModelScope.launch { FetchNewCoroutine(this@NewsDetailDialogViewModel, newsId).invokeSuspend() }
    }

    fun reloadNews() = fetchNews(newsId)
}
