package es.melrevex.group.presentationlayer.feature.share_menu.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A row of the share menu: the header with the item, or an option.
 */
sealed class ShareMenuItem {
    data class Header(val title: String?, val subtitle: String?, val duration: String?) : ShareMenuItem()

    data class Item(@DrawableRes val icon: Int, @StringRes val label: Int, val type: ShareMenuItemType) : ShareMenuItem()
}

enum class ShareMenuItemType {
    PLAYLIST,
    DOWNLOAD,
    SHARE,
    PROGRAM
}
