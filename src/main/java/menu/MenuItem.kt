package menu

import menutype.MenuIconType

/** An entry of the "more" menu: its title and subtitle, the page it opens (if any) and its icon. */
data class MenuItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val url: String,
    val icon: MenuIconType? = null,
    val imageUrl: String? = null,
    val badge: String? = null,
)
