/*
 * Adapter row for one ModuleItemAdsRoba2; it holds the model and reports its view type.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba2

class ModuleItemAdsRoba2ViewModel(
    val moduleItemAdsRoba2: ModuleItemAdsRoba2
) : ModuleViewModel() {

    /**
     * The static type of the argument selects the factory overload.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemAdsRoba2)
}
