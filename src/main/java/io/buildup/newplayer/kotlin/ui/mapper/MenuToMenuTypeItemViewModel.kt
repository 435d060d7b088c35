/*
 * Converts a domain Menu into a list of menu item view models whose kind depends on the menu type
 * string given at construction. Calling invoke builds the list and also sets
 * recyclerNumberOfColumns and hasBackgroundColor, so callers should read those fields only after
 * invoke. The type constants are loaded from string resources through an injected application
 * context.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import android.app.Application
import buildup.AppsName
import buildup.kotlin.common.injectors.ApplicationContextInjector
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitleItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDLeagueItem
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleItem
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeCTitleItemViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDLeagueItemViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeDTitleItemViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel

class MenuToMenuTypeItemViewModel(val type: String?) {
    /**
     * Only the type D league branch changes this, setting it to 2; every other path leaves its
     * current value.
     */
    var recyclerNumberOfColumns = 1
    var hasBackgroundColor = false

    /**
     * Each call returns a new list, while the two layout fields keep whatever the last call set.
     */
    operator fun invoke(menu: Menu): MutableList<MenuTypeViewModel> {
        val items = mutableListOf<MenuTypeViewModel>()

        // A type that matches none of these branches, including null or the B, E and F constants,
        // returns an empty list and changes neither field.
        when (type) {
            MENU_TYPE_A -> {
                menu.items?.map {
                    // Items with an empty or null title are skipped.
                    if (it.title?.isNotEmpty() == true) {
                        items.add(MenuTypeATitleItemViewModel(MenuTypeATitleItem(it.url, it.title, it.target, it.contentApiUrl)))
                    }
                }
                hasBackgroundColor = false
            }
            MENU_TYPE_C -> {
                menu.items?.map {
                    if (it.title?.isNotEmpty() == true) {
                        items.add(MenuTypeCTitleItemViewModel(MenuTypeCTitleItem(it.url, it.title, it.target, it.contentApiUrl)))
                    }
                }
                hasBackgroundColor = false
            }
            MENU_TYPE_D -> {
                // The AppsName.isCadena100() check chooses between two-column league items and
                // plain title items.
                if (!AppsName.isCadena100()) {
                    // pos counts every item, including skipped ones, so titles "A", "", "C" get
                    // positions 0 and 2.
                    var pos = 0;
                    menu.items?.map {
                        if (it.title?.isNotEmpty() == true) {
                            items.add(MenuTypeDLeagueItemViewModel(MenuTypeDLeagueItem(it.url,
                                it.title, it.icon, it.target,it.contentApiUrl, pos)))
                            }
                        pos++
                    }
                    recyclerNumberOfColumns = 2
                } else {
                    menu.items?.map {
                        if (it.title?.isNotEmpty() == true) {
                            items.add(MenuTypeDTitleItemViewModel(MenuTypeDTitleItem(it.url, it.title, it.target, it.contentApiUrl)))
                        }
                    }
                }
                hasBackgroundColor = false
            }
        }
        return items
    }

    companion object {
        /**
         * The application context must be set before this class is first used, because the
         * constants are read from it once, when the companion object is initialised.
         */
        val ctx: Application = ApplicationContextInjector.Factory.ctx

        val MENU_TYPE_A = ctx.getString(R.string.menu_type_a)
        val MENU_TYPE_B = ctx.getString(R.string.menu_type_b)
        val MENU_TYPE_C = ctx.getString(R.string.menu_type_c)
        val MENU_TYPE_D = ctx.getString(R.string.menu_type_d)
        val MENU_TYPE_E = ctx.getString(R.string.menu_type_e)
        val MENU_TYPE_F = ctx.getString(R.string.menu_type_f)
    }
}
