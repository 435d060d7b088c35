/*
 * Row of the main news menu list that wraps a MenuTypeFTitle for MainNewsMenuTypeFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeFTitle

class MainNewsMenuTypeFTitleViewModel(val menuTypeFTitle: MenuTypeFTitle) : MainNewsMenuTypeViewModel() {
    /**
     * Returns the view type that the factory overload for MenuTypeFTitle gives.
     */
    override operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int = menuTypesFactory.type(menuTypeFTitle)
}
