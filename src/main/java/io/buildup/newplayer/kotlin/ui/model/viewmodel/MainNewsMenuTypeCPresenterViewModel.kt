/*
 * Row of the main news menu list that wraps a MenuTypeCPresenter for MainNewsMenuTypeFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCPresenter

class MainNewsMenuTypeCPresenterViewModel(val menuTypeCPresenter: MenuTypeCPresenter) : MainNewsMenuTypeViewModel() {
    /**
     * Returns the view type that the factory overload for MenuTypeCPresenter gives.
     */
    override operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int = menuTypesFactory.type(menuTypeCPresenter)
}
