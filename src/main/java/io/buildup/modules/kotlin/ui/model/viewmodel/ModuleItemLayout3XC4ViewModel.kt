/*
 * Adapter row holding a ModuleItemLayout3XC4 and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout3XC4

class ModuleItemLayout3XC4ViewModel(
    val moduleItemLayout3XC4: ModuleItemLayout3XC4
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayout3XC4)
}
