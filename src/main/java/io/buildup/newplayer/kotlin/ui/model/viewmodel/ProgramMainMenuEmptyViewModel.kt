/*
 * Wraps a MenuMainEmpty so that invoking it with a ProgramMainMenuFactory returns the Int from
 * that factory's type overload for empty menus.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory
import io.buildup.newplayer.kotlin.ui.model.MenuMainEmpty

class ProgramMainMenuEmptyViewModel(val menuMainEmpty: MenuMainEmpty) : ProgramMainMenuViewModel() {
    override operator fun invoke(menuTypesFactory: ProgramMainMenuFactory) = menuTypesFactory.type(menuMainEmpty)
}
