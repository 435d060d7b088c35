/*
 * Adapter row holding a ModuleItemLayoutCBanner and returning the view type the factory gives it.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutCBanner

class ModuleItemLayoutCBannerViewModel(
    val moduleItemLayoutCBanner: ModuleItemLayoutCBanner
) : ModuleViewModel() {

    /**
     * The factory overload is chosen at compile time from the argument type, here
     * ModuleItemLayoutCBanner.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemLayoutCBanner)
}
