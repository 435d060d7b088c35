/*
 * Turns a domain Menu into a flat list of view models, but only when its type equals the localized
 * menu_type_a string; any other type returns an empty list. Each item with a non-empty title
 * becomes a title view model, and one footer is appended after the last item. A type match also
 * sets hasBackgroundColor.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import buildup.kotlin.common.injectors.ApplicationContextInjector
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeAFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeViewModel

class MenuToProgramMainMenuTypeViewModel {

    companion object {
        /**
         * Read when the class is initialized, so ApplicationContextInjector.ctx must already be
         * set before this mapper is first used.
         */
        val ctx = ApplicationContextInjector.ctx
        val MENU_TYPE_A = ctx.getString(R.string.menu_type_a)
    }

    /**
     * Starts false and is only ever set to true, so one instance stays true after its first type-A
     * menu.
     */
    var hasBackgroundColor: Boolean = false

    operator fun invoke(menu: Menu): List<ProgramMainMenuTypeViewModel> {
        val list = arrayListOf<ProgramMainMenuTypeViewModel>()
        if (menu.type == MENU_TYPE_A) {
            menu.items?.let {
                // Example: titles "A", "" and "B" give title A, then title B, then the footer,
                // because the footer check runs at index 2.
                it.mapIndexed { index, menuItem ->
                    if (menuItem.title != null && menuItem.title!!.isNotEmpty()) {
                        val item = MenuTypeATitle(menuItem.title!!)
                        list.add(ProgramMainMenuTypeATitleViewModel(item))
                    }

                    // The last entry is followed by the footer
                    if (index == menu.items!!.lastIndex) {
                        list.add(ProgramMainMenuTypeAFooterViewModel(MenuTypeAFooter()))
                    }
                }
            }
            hasBackgroundColor = true
        }

        return list
    }
}
