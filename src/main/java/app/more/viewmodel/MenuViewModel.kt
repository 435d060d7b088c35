package app.more.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import player.ui.BaseViewModel
import result.FetchResult
import state.MenuUiState

/** The "more" menu: fetched from the server when the screen opens, a fixed menu when that fails. */
class MenuViewModel(val coverRepository: MenuCoverRepository) : BaseViewModel() {
    val menuState = MutableStateFlow(MenuUiState())

    init {
        viewModelScope.launch { FetchMenuRoutine(this@MenuViewModel)() }
    }
}

/** The server's "more" menu. */
interface MenuCoverRepository {
    fun fetchCovers(): Flow<FetchResult<MenuCovers>>
}

data class MenuCovers(val items: List<MenuCoverDto>)

data class MenuCoverDto(
    val id: Long,
    val title: String,
    val subtitle: String,
    val url: String,
    val imageUrl: String?,
    val badge: String?,
    val iconName: String?,
)
