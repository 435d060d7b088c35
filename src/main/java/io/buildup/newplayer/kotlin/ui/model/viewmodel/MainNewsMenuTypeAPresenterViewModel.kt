/*
 * Row of the main news menu list that wraps a MenuTypeAPresenter for MainNewsMenuTypeFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter

class MainNewsMenuTypeAPresenterViewModel(val menuTypeAPresenter: MenuTypeAPresenter) : MainNewsMenuTypeViewModel() {
    /**
     * Returns the view type that the factory overload for MenuTypeAPresenter gives.
     */
    override operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int = menuTypesFactory.type(menuTypeAPresenter)
}
