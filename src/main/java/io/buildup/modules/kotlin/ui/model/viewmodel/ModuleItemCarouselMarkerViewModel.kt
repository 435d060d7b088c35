/*
 * Adapter row wrapping a ModuleItemCarouselMarker, kept so the factory can map it to a view type.
 */
package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory
import io.buildup.modules.kotlin.ui.model.ModuleItemCarouselMarker

class ModuleItemCarouselMarkerViewModel(
    val moduleItemCarouselMarker: ModuleItemCarouselMarker
) : ModuleViewModel() {

    /**
     * Passing the concrete model selects its own factory overload.
     */
    override operator fun invoke(moduleFactory: ModuleFactory): Int =
        moduleFactory.type(moduleItemCarouselMarker)
}
