/*
 * Row of the main news menu list that wraps a MenuTypeDTitleIcon for MainNewsMenuTypeFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleIcon

class MainNewsMenuTypeDTitleIconViewModel(val menuTypeDTitleIcon: MenuTypeDTitleIcon) : MainNewsMenuTypeViewModel() {
    /**
     * Returns the view type that the factory overload for MenuTypeDTitleIcon gives.
     */
    override operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int = menuTypesFactory.type(menuTypeDTitleIcon)
}
