/*
 * Declares how module list items are turned into view types: one type() overload per item class
 * returns an Int, and the holder() function inherited from BindHolder turns that same Int back
 * into a view holder. Overloads are resolved at compile time from the argument's declared type, so
 * callers must hold each item as its concrete class to reach its overload. Adding an item kind
 * needs three things: a new overload here, its value in ModuleFactoryImpl, and a matching holder()
 * branch.
 */
package io.buildup.modules.kotlin.ui.adapter.holder.factory

import buildup.kotlin.ui.holder.BindHolder
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba1
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba2
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba3
import io.buildup.modules.kotlin.ui.model.ModuleItemCarousel
import io.buildup.modules.kotlin.ui.model.ModuleItemCarouselMarker
import io.buildup.modules.kotlin.ui.model.ModuleItemEmpty
import io.buildup.modules.kotlin.ui.model.ModuleItemError
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout3XC4
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout4XC3
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout6X2C
import io.buildup.modules.kotlin.ui.model.ModuleItemLayout6XC2
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutC12
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutCBanner
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutMarker
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutSection
import io.buildup.modules.kotlin.ui.model.ModuleItemLayoutTOP
import io.buildup.modules.kotlin.ui.model.ModuleItemTyMPanelB

/**
 * This factory has a function that assigns a `type` for each module item passed as a parameter.
 * The returned `type` is a layout ID (e.g. `R.layout.view_xyz`) for which the `holder`
 * function of the factory creates the matching view holder.
 */
interface ModuleFactory : BindHolder {
  fun type(moduleItemLayoutC12: ModuleItemLayoutC12): Int
  fun type(moduleItemLayout3XC4: ModuleItemLayout3XC4): Int
  fun type(moduleItemLayout6XC2: ModuleItemLayout6XC2): Int
  fun type(moduleItemLayout6X2C: ModuleItemLayout6X2C): Int
  fun type(moduleItemLayout4XC3: ModuleItemLayout4XC3): Int
  fun type(moduleItemLayoutTOP: ModuleItemLayoutTOP): Int
  fun type(moduleItemLayoutSection: ModuleItemLayoutSection): Int
  fun type(moduleItemCarousel: ModuleItemCarousel): Int
  fun type(moduleItemCarouselMarker: ModuleItemCarouselMarker): Int
  /**
   * Error and empty items also get a type, so they are shown as rows in the same list as the
   * content modules.
   */
  fun type(moduleItemError: ModuleItemError): Int
  fun type(moduleItemEmpty: ModuleItemEmpty): Int
  fun type(moduleItemAdsRoba1: ModuleItemAdsRoba1): Int
  fun type(moduleItemAdsRoba2: ModuleItemAdsRoba2): Int
  fun type(moduleItemAdsRoba3: ModuleItemAdsRoba3): Int
  fun type(moduleItemTyMPanelB: ModuleItemTyMPanelB): Int
  /**
   * Every value these overloads return must be one that holder() accepts, or view holder creation
   * fails for that item.
   */
  fun type(moduleItemLayoutMarker: ModuleItemLayoutMarker): Int
  fun type(moduleItemLayoutCBanner: ModuleItemLayoutCBanner): Int
}
