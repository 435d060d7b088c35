/*
 * Wraps one MenuTypeAFooterCustom so that calling it with a MenuTypeFactory returns that factory's
 * Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAFooterCustom

class MenuTypeAFooterCustomViewModel(
    val menuTypeAFooterCustom: MenuTypeAFooterCustom
):MenuTypeViewModel() {

    /**
     * The field's declared type picks which type overload the factory runs.
     */
    override operator fun invoke(menuTypesFactory: MenuTypeFactory):Int{
        return menuTypesFactory.type(menuTypeAFooterCustom)
    }
}
