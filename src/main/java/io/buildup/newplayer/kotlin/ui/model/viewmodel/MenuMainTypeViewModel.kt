/*
 * Wraps one MenuMainType so that calling it with a MenuMainFactory returns that factory's Int for
 * it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuMainFactory
import io.buildup.newplayer.kotlin.ui.model.MenuMainType

class MenuMainTypeViewModel(
    val menuMainType: MenuMainType
): MenuMainViewModel() {
    /**
     * The field's declared type picks the factory overload.
     */
    override operator fun invoke(menuTypesFactory: MenuMainFactory): Int = menuTypesFactory.type(menuMainType)
}
