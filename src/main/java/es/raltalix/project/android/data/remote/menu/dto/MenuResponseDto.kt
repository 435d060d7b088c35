package es.raltalix.project.android.data.remote.menu.dto

/** The remote menu: its entries. */
data class MenuResponseDto(
	val menus: List<MenuDto>?
)

/** An entry of the remote menu. */
data class MenuDto(
	val id: Int?,
	val dateCreated: String?,
	val contentType: String?,
	val menuStyle: String?,
	val slug: String?,
	val name: String?,
	val state: String?
)
