/*
 * Adapter row holding a ModuleItemLayout6X2C and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout6X2C

class ModuleItemLayout6X2CViewModel(
    val moduleItemLayout6X2C: ModuleItemLayout6X2C
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayout6X2C)
}
