/*
 * Pairs a read-only list of ModuleViewModel items with a withSnap flag that is true unless false
 * is passed.
 */
package io.buildup.modules.kotlin.ui.model

import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel

/**
 * Plain class rather than data class, so equality is by reference.
 */
class ModuleItemCarousel(val items: List<ModuleViewModel>, val withSnap: Boolean = true)
