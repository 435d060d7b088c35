/*
 * Builds the program main menu view-model list from a domain Menu, only when its type equals the
 * localized menu_type_a string; otherwise the list is empty. Items with a title become title view
 * models. Items without a title are flattened into presenter view models, one for each sub-item
 * that has both a title and a description. When AppsName.isCadena100() is true, a custom music
 * title goes first, and a custom footer with its own text and image replaces the plain footer
 * after the last item. A type match sets hasBackgroundColor.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import buildup.AppsName
import buildup.kotlin.common.injectors.ApplicationContextInjector
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAFooterCustomViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAFooterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuATitleCustomViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuATitleViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuViewModel

class MenuToProgramMainMenuViewModel {

    companion object {
        /**
         * Resolved when the class is initialized, so the injected context must already be
         * available.
         */
        val ctx = ApplicationContextInjector.ctx
        val MENU_TYPE_A = ctx.getString(R.string.menu_type_a)
    }

    var hasBackgroundColor: Boolean = false

    operator fun invoke(menu: Menu): List<ProgramMainMenuViewModel> {
        val list = arrayListOf<ProgramMainMenuViewModel>()
        if (menu.type == MENU_TYPE_A) {
            menu.items?.let {
                it.mapIndexed { index, menuItem ->
                    if (index == 0 && AppsName.isCadena100()) {
                        val item = MenuTypeATitleCustom(ctx.getString(R.string.menu_program_music_title))
                        list.add(ProgramMainMenuATitleCustomViewModel(item))
                    }

                    // isNullOrEmpty treats null and "" alike, so both go to the presenter branch.
                    if (!menuItem.title.isNullOrEmpty()) {
                        val item = MenuTypeATitle(menuItem.title!!)
                        list.add(ProgramMainMenuATitleViewModel(item))
                    } else {
                        // Untitled entries expand into presenters for their sub-items
                        menuItem.items?.let {
                            // Sub-items without a title or description are skipped, while url,
                            // icon, target and contentApiUrl are passed on as they are.
                            it.map { item ->
                                if (item.title != null && item.description != null) {
                                    val itemPresenter = MenuTypeAPresenter(item.url,
                                            item.title!!,
                                            item.description!!,
                                            item.icon,
                                            item.target,
                                            item.contentApiUrl)
                                    list.add(ProgramMainMenuAPresenterViewModel(itemPresenter))
                                }
                            }
                        }
                    }

                    // Example: with three items and the last one untitled, that item's presenters
                    // are added first and the footer follows them.
                    if (index == menu.items!!.lastIndex) {
                        if (!AppsName.isCadena100()) {
                            val item = MenuTypeAFooter()
                            list.add(ProgramMainMenuAFooterViewModel(item))
                        } else {
                            val item = MenuTypeAFooterCustom(ctx.getString(R.string.menu_program_footer),
                                    R.drawable.ic_menu_type_footer_image)
                            list.add(ProgramMainMenuAFooterCustomViewModel(item))
                        }
                    }
                }
            }
            hasBackgroundColor = true
        }

        return list
    }
}
