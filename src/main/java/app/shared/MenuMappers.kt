/*
 * Maps the menu response's entries to menu items; any absent field becomes an empty string, and an
 * absent id becomes 0.
 */
package app.shared

import app.menu.MenuItem
import es.raltalix.project.android.data.remote.menu.dto.MenuResponseDto

fun MenuResponseDto.toMenuItems(): List<MenuItem> {
    // A null menu list gives an empty list rather than null.
    return menus?.map { dto ->
        MenuItem(
            id = dto.id?.toLong() ?: 0L,
            dateCreated = dto.dateCreated.orEmpty(),
            contentType = dto.contentType.orEmpty(),
            menuStyle = dto.menuStyle.orEmpty(),
            slug = dto.slug.orEmpty(),
            name = dto.name.orEmpty(),
            state = dto.state.orEmpty()
        )
    } ?: emptyList()
}
