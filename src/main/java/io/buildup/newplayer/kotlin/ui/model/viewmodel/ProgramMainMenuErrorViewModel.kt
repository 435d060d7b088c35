/*
 * Wraps a MenuMainError so that invoking it with a ProgramMainMenuFactory returns the Int from
 * that factory's type overload for errors.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory
import io.buildup.newplayer.kotlin.ui.model.MenuMainError

class ProgramMainMenuErrorViewModel(val menuMainError: MenuMainError) : ProgramMainMenuViewModel() {
    override operator fun invoke(menuTypesFactory: ProgramMainMenuFactory) = menuTypesFactory.type(menuMainError)
}
