package app.model

/** The entries of the options menu. */
data class OptionsUiState(val menuItems: List<MenuVo> = emptyList())
