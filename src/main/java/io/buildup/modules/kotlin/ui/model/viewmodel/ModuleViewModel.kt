package io.buildup.modules.kotlin.ui.model.viewmodel

import io.buildup.modules.kotlin.ui.adapter.holder.factory.ModuleFactory

/**
 * One row of ModuleAdapter. Each subclass passes its own model to the factory, whose overload
 * gives the row's view type (a layout id).
 */
abstract class ModuleViewModel {
    abstract operator fun invoke(moduleFactory: ModuleFactory): Int
}
