/*
 * Adapter row holding a ModuleItemLayout4XC3 and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout4XC3

class ModuleItemLayout4XC3ViewModel(
    val moduleItemLayout4XC3: ModuleItemLayout4XC3
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayout4XC3)
}
