/*
 * Maps a Menu to the row view models of a program's main menu, choosing the layout from the type
 * given to the constructor rather than from menu.type. Only type A is handled: each top-level item
 * with a non-empty title becomes one title row, in order. invoke also sets hasBackgroundColor for
 * that type.
 */
package io.buildup.newplayer.kotlin.ui.mapper

import android.app.Application

import buildup.kotlin.common.injectors.ApplicationContextInjector

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeViewModel

class MenuToProgramMainMenuTypeItemViewModel(val type: String?) {

    companion object {
        val ctx: Application = ApplicationContextInjector.ctx

        val MENU_TYPE_A: String = ctx.getString(R.string.menu_type_a)
    }

    /**
     * invoke never changes this value, so it stays 1 unless a caller assigns it.
     */
    var recyclerNumberOfColumns = 1

    var hasBackgroundColor = false

    operator fun invoke(menu: Menu): MutableList<ProgramMainMenuTypeViewModel> {
        val programMainMenuTypeViewModels = ArrayList<ProgramMainMenuTypeViewModel>()

        // A null or unmatched type returns an empty list and leaves hasBackgroundColor as it was.
        when (type) {
            MENU_TYPE_A -> {
                if (!menu.items.isNullOrEmpty()) {
                    menu.items?.forEach { item ->
                        if (!item.title.isNullOrEmpty()) {
                            programMainMenuTypeViewModels.add(
                                ProgramMainMenuTypeATitleItemViewModel(
                                    MenuTypeATitleItem(
                                        item.url,
                                        item.title,
                                        item.target,
                                        item.contentApiUrl
                                    )
                                )
                            )
                        }
                    }
                }
                // Set false whenever the type is A, even if no rows were produced.
                hasBackgroundColor = false
            }
        }
        return programMainMenuTypeViewModels
    }
}
