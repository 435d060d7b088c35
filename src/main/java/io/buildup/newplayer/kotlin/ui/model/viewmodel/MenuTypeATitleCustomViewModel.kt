/*
 * Wraps one MenuTypeATitleCustom so that calling it with a MenuTypeFactory returns that factory's
 * Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleCustom

class MenuTypeATitleCustomViewModel(
        val menuTypeATitleCustom: MenuTypeATitleCustom
): MenuTypeViewModel() {
    /**
     * Being an operator, this runs as viewModel(factory).
     */
    override operator fun invoke(menuTypesFactory: MenuTypeFactory):Int
        = menuTypesFactory.type(menuTypeATitleCustom)

}
