/*
 * Wraps one MenuTypeATitleItem so that calling it with a MenuTypeFactory returns that factory's
 * Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeATitleItem

class MenuTypeATitleItemViewModel(
        val menuTypeATitleItem: MenuTypeATitleItem
): MenuTypeViewModel() {
    /**
     * The field's declared type picks the factory overload.
     */
    override operator fun invoke(menuTypesFactory: MenuTypeFactory):Int= menuTypesFactory.type(menuTypeATitleItem)

}
