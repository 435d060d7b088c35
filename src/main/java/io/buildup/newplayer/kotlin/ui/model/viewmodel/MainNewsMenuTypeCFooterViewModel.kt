/*
 * Row of the main news menu list that wraps a MenuTypeCFooter for MainNewsMenuTypeFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter

class MainNewsMenuTypeCFooterViewModel(val menuTypeCFooter: MenuTypeCFooter) : MainNewsMenuTypeViewModel() {
    /**
     * Returns the view type that the factory overload for MenuTypeCFooter gives.
     */
    override operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int = menuTypesFactory.type(menuTypeCFooter)
}
