package state

import menu.MenuItem

/** What the "more" menu shows. */
data class MenuUiState(val items: List<MenuItem> = emptyList())
