/*
 * Collects the use case's flow in the view model scope and replaces the UI state with dialog items
 * built from each successful result. Failures are only logged, and other results are ignored.
 */
package app.whatsnew.viewmodel

import app.newsdetails.dialog.DialogItem
import result.FetchResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import app.whatsnew.WhatsNewUiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun WhatsNewViewModel.requestWhatsNew() {
    viewModelScope.launch {
        whatsNewUseCase.execute().collectLatest {
            when (it) {
                is FetchResult.FetchSuccess -> {
                    val items = it.data.map { item ->
                        DialogItem(
                            title = item.title,
                            description = item.description,
                            imageUrl = item.imageUrl,
                        )
                    }
                    // The previous state is discarded rather than copied, so each success replaces
                    // the whole list, while a later failure keeps the earlier items.
                    _uiState.update {
                        WhatsNewUiState(items)
                    }
                }

                is FetchResult.FetchFailure -> Timber.tag("WhatsNewViewModel")
                    .e("GetWhatsNewUseCase failed")

                else -> Unit
            }
        }
    }
}
