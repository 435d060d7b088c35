/*
 * Wraps a MenuTypeATitle for the type-menu list, asking a ProgramMainMenuTypeFactory rather than a
 * ProgramMainMenuFactory for its Int result.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitle

class ProgramMainMenuTypeATitleViewModel(val menuTypeATitle: MenuTypeATitle) : ProgramMainMenuTypeViewModel() {
    override operator fun invoke(programMainMenuTypeFactory: ProgramMainMenuTypeFactory) = programMainMenuTypeFactory.type(menuTypeATitle)
}
