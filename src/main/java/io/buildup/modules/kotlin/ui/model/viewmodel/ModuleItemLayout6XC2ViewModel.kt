/*
 * Adapter row holding a ModuleItemLayout6XC2 and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout6XC2

class ModuleItemLayout6XC2ViewModel(
    val moduleItemLayout6XC2: ModuleItemLayout6XC2
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayout6XC2)
}
