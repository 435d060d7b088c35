/*
 * Wraps a MenuTypeATitleItem; invoking it with a ProgramMainMenuTypeFactory calls that factory's
 * type overload for title items, so the wrapped model's type selects the returned Int.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

class ProgramMainMenuTypeATitleItemViewModel(val menuTypeATitleItem: MenuTypeATitleItem) : ProgramMainMenuTypeViewModel() {
    override operator fun invoke(programMainMenuTypeFactory: ProgramMainMenuTypeFactory) = programMainMenuTypeFactory.type(menuTypeATitleItem)
}
