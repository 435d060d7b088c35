/*
 * Adapter row holding a ModuleItemTyMPanelB and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemTyMPanelB

class ModuleItemTyMPanelBViewModel(
    val moduleItemTyMPanelB: ModuleItemTyMPanelB
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemTyMPanelB)
}
