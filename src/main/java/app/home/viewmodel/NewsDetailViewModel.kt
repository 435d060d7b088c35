/*
 * Loads one news item for the detail screen. At construction it reads the id from saved state and
 * collects the detail flow on the IO dispatcher. Only successful results change the state, so news
 * stays null until a success arrives.
 */
package app.home.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dispatch.AppDispatchers
import home.state.DetailUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import newsdetail.GetNewsDetailUseCase
import player.ui.BaseViewModel
import result.FetchResult

class NewsDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val getNewsDetailUseCase: GetNewsDetailUseCase,
    couroutineDispatchers: AppDispatchers
) : BaseViewModel() {


    private val _uiState = MutableStateFlow(DetailUiState(news = null))
    val uiState: StateFlow<DetailUiState> get() = _uiState


    init {
        // If there is no id, it falls back to -1, and that value is still passed to the use case.
        val newsId = savedStateHandle.get<Long>("id") ?: -1L

        viewModelScope.launch(couroutineDispatchers.io){
        val result = getNewsDetailUseCase.getNewsDetail(newsId)
            result.collectLatest { response ->
                when (response) {
                    is FetchResult.FetchSuccess -> {
                        // Builds a new DetailUiState instead of copying the old one, so any other
                        // fields go back to their defaults.
                        _uiState.update { DetailUiState(news = response.data) }

                    }

                    else -> {

                    }
                }
            }
        }

    }


}
