package app.menu

import es.raltalix.project.android.data.remote.menu.dto.MenuResponseDto

/** The menu's network API. */
interface MenuApi {
    suspend fun getMenu(): MenuResponseDto
}

/** Where the menu comes from. */
interface MenuSource {
    suspend fun fetchMenu(): List<MenuItem>
}

/** An entry of the remote menu. */
data class MenuItem(
    val id: Long,
    val dateCreated: String,
    val contentType: String,
    val menuStyle: String,
    val slug: String,
    val name: String,
    val state: String,
)
