/*
 * Wraps one MenuTypeAPresenter so that calling it with a MenuTypeFactory returns that factory's
 * Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter

class MenuTypeAPresenterViewModel(
        val menuTypeAPresenter: MenuTypeAPresenter
): MenuTypeViewModel() {
    /**
     * The field's declared type picks the factory overload.
     */
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeAPresenter)
}
