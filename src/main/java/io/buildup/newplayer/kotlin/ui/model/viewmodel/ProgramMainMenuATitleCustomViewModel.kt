/*
 * Wraps a MenuTypeATitleCustom as a ProgramMainMenuViewModel; invoke returns whatever Int the
 * given ProgramMainMenuFactory's type answers for this model.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom

class ProgramMainMenuATitleCustomViewModel(val menuTypeATitleCustom: MenuTypeATitleCustom) : ProgramMainMenuViewModel() {
    override operator fun invoke(menuTypesFactory: ProgramMainMenuFactory): Int = menuTypesFactory.type(menuTypeATitleCustom)
}
