/*
 * Adapter row holding a ModuleItemLayoutC12 and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutC12

class ModuleItemLayoutC12ViewModel(
    val moduleItemLayoutC12: ModuleItemLayoutC12
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayoutC12)
}
