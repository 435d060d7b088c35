/*
 * Wraps a MenuTypeATitle so that invoking it with a ProgramMainMenuFactory returns the Int from
 * that factory's type overload for this model.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle

class ProgramMainMenuATitleViewModel(val menuTypeATitle: MenuTypeATitle) : ProgramMainMenuViewModel() {
    override operator fun invoke(menuTypesFactory: ProgramMainMenuFactory) = menuTypesFactory.type(menuTypeATitle)
}
