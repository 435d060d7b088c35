/*
 * Wraps one MenuMainTypeProgram so that calling it with a MenuMainFactory returns that factory's
 * Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuMainFactory
import io.buildup.newplayer.kotlin.ui.model.MenuMainTypeProgram

class MenuMainTypeProgramViewModel(
        val menuMainTypeProgram: MenuMainTypeProgram
): MenuMainViewModel() {
    /**
     * Block body, but the same single delegation as the other wrappers.
     */
    override operator fun invoke(menuTypesFactory: MenuMainFactory): Int {
        return menuTypesFactory.type(menuMainTypeProgram)
    }

}
