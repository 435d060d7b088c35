/*
 * Holds a read-only list of ModuleViewModel items and a withSnap flag that defaults to true when
 * omitted.
 */
package io.buildup.modules.kotlin.ui.model

import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel

class ModuleItemCarouselMarker(val items: List<ModuleViewModel>, val withSnap: Boolean = true)
