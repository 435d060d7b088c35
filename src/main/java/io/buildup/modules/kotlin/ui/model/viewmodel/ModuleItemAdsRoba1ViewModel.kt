/*
 * Adapter row for one ModuleItemAdsRoba1; it holds the model and reports its view type.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba1

class ModuleItemAdsRoba1ViewModel(
    val moduleItemAdsRoba1: ModuleItemAdsRoba1
) : ModuleViewModel() {

    /**
     * The factory overload is picked by this argument's static type.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemAdsRoba1)
}
