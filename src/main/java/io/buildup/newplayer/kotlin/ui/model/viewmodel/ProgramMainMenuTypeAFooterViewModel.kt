/*
 * Wraps a MenuTypeAFooter; invoking it with a ProgramMainMenuTypeFactory calls that factory's type
 * overload for footers and returns its Int result.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooter

class ProgramMainMenuTypeAFooterViewModel(val menuTypeAFooter: MenuTypeAFooter) : ProgramMainMenuTypeViewModel() {
    override operator fun invoke(programMainMenuTypeFactory: ProgramMainMenuTypeFactory) = programMainMenuTypeFactory.type(menuTypeAFooter)
}
