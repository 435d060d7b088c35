/*
 * Adapter row for one ModuleItemAdsRoba3; it holds the model and reports its view type.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba3

class ModuleItemAdsRoba3ViewModel(
    val moduleItemAdsRoba3: ModuleItemAdsRoba3
) : ModuleViewModel() {

    /**
     * The static type of the argument selects the factory overload.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemAdsRoba3)
}
