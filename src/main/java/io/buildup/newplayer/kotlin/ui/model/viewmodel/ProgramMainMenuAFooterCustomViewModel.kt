/*
 * Wraps a MenuTypeAFooterCustom as a ProgramMainMenuViewModel; invoke returns the Int that the
 * given ProgramMainMenuFactory's type yields for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom

class ProgramMainMenuAFooterCustomViewModel(val menuTypeAFooterCustom: MenuTypeAFooterCustom) : ProgramMainMenuViewModel() {
    override operator fun invoke(menuTypesFactory: ProgramMainMenuFactory): Int = menuTypesFactory.type(menuTypeAFooterCustom)
}
