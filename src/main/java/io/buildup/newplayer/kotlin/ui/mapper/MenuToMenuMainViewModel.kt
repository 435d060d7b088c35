/*
 * Maps the top-level menu list to one view model per entry, keeping the input order. Entries of
 * the program type get a program row and every other type gets a standard row. Both kinds record
 * whether the entry is the last one.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuMainType
import io.buildup.newplayer.kotlin.ui.model.MenuMainTypeProgram
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTypeProgramViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainTypeViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainViewModel

class MenuToMenuMainViewModel {

    companion object {
        /**
         * Only this exact string selects the program row; any other value, a case variant
         * included, takes the standard branch.
         */
        private const val MENU_TYPE_PROGRAM = "TY_MPANEL_PROGRAM"
    }

    /**
     * Each entry must have a non-null title, since both branches unwrap it with !!. isLastItem is
     * true only at menu.lastIndex, for example index 2 of three entries. An empty input gives an
     * empty result.
     */
    operator fun invoke(menu: List<Menu>): List<MenuMainViewModel> =
        menu.mapIndexed { index, topMenu ->
            if (topMenu.type != MENU_TYPE_PROGRAM) {
                topMenu.let {
                    MenuMainTypeViewModel(MenuMainType(
                        it.url,
                        it.title!!,
                        it.icon,
                        it.target,
                        it.type,
                        it.contentApiUrl,
                        hasItems = it.items != null && it.items?.isNotEmpty() == true,
                        isLastItem = index == menu.lastIndex
                    ))
                }
            } else {
                topMenu.let {
                    // Program rows carry no hasItems flag, so a program entry's child items are
                    // not reflected in its row.
                    MenuMainTypeProgramViewModel(MenuMainTypeProgram(
                        it.url,
                        it.title!!,
                        it.icon,
                        it.target,
                        it.type,
                        it.contentApiUrl,
                        isLastItem = index == menu.lastIndex
                    ))
                }
            }
        }

}
