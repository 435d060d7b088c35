/*
 * Maps each module item class to a fixed layout resource ID, and maps those IDs back to view
 * holder classes. Every type() overload ignores its argument and returns a constant, so all items
 * of one class share one view type and one pool of recycled views. holder() switches on the same
 * constants, so the two lists must stay in step: an ID returned by type() without a branch below
 * reaches the else and throws. The class keeps no state, so one instance can serve any number of
 * lists.
 */
package io.buildup.modules.kotlin.ui.adapter.holder.factory

import android.view.View
import buildup.kotlin.ui.holder.BetterViewHolder
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemAdsRoba1Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemAdsRoba2Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemAdsRoba3Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemCarouselHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemCarouselMarkerHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemEmptyHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemErrorHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayout3XC4Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayout4XC3Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayout6X2CHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayout6XC2Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayoutC12Holder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayoutCBannerHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayoutMarkerHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayoutSectionHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemLayoutTOPHolder
import io.buildup.modules.kotlin.ui.adapter.holder.ModuleItemTyMPanelBHolder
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
 * Implementation of ModuleFactory. The `type()` functions assign a layout ID as the view
 * type of each module item, and the `holder()` function creates the matching
 * `BetterViewHolder` for an inflated view of that type.
 */
class ModuleFactoryImpl : ModuleFactory {

  /**
   * The parameter is unused; only the overload chosen by the argument's class decides the result.
   */
  override fun type(moduleItemLayoutC12: ModuleItemLayoutC12)
      = R.layout.view_module_layout_c12

  override fun type(moduleItemLayout3XC4: ModuleItemLayout3XC4)
      = R.layout.view_module_layout_3xc4

  override fun type(moduleItemLayout6XC2: ModuleItemLayout6XC2)
      = R.layout.view_module_layout_6xc2

  override fun type(moduleItemLayout6X2C: ModuleItemLayout6X2C)
      = R.layout.view_module_layout_6x2c

  override fun type(moduleItemLayout4XC3: ModuleItemLayout4XC3)
      = R.layout.view_module_layout_4xc3

  override fun type(moduleItemLayoutTOP: ModuleItemLayoutTOP)
      = R.layout.view_module_layout_top

  override fun type(moduleItemLayoutSection: ModuleItemLayoutSection)
      = R.layout.view_module_layout_section

  /**
   * Carousel and carousel-marker items use separate container layouts, so their views are never
   * recycled for each other.
   */
  override fun type(moduleItemCarousel: ModuleItemCarousel)
      = R.layout.view_module_container_carousel

  override fun type(moduleItemCarouselMarker: ModuleItemCarouselMarker)
      = R.layout.view_module_container_carousel_marker

  /**
   * Error and empty rows use general layouts rather than module layouts, but they still need their
   * own branches in holder().
   */
  override fun type(moduleItemError: ModuleItemError)
      = R.layout.view_retry_error

  override fun type(moduleItemEmpty: ModuleItemEmpty)
      = R.layout.view_empty

  override fun type(moduleItemAdsRoba1: ModuleItemAdsRoba1)
      = R.layout.view_module_layout_ads_roba1

  override fun type(moduleItemAdsRoba2: ModuleItemAdsRoba2)
      = R.layout.view_module_layout_ads_roba2

  /**
   * Each of the three ads items gets its own layout ID, so each is matched to its own holder class
   * below.
   */
  override fun type(moduleItemAdsRoba3: ModuleItemAdsRoba3)
      = R.layout.view_module_layout_ads_roba3

  override fun type(moduleItemTyMPanelB: ModuleItemTyMPanelB)
      = R.layout.view_module_layout_tympanelb

  /**
   * The parameter is named moduleItemMarker here but moduleItemLayoutMarker in ModuleFactory. A
   * named-argument call must therefore use whichever name belongs to the receiver's declared type.
   */
  override fun type(moduleItemMarker: ModuleItemLayoutMarker)
      = R.layout.view_module_layout_marker

  override fun type(moduleItemLayoutCBanner: ModuleItemLayoutCBanner)
      = R.layout.view_module_layout_cbanner

  /**
   * The return type is BetterViewHolder<*> because each branch builds a holder for a different
   * view model. The caller must later bind it with the model whose type() produced this ID.
   */
  override fun holder(type: Int, view: View): BetterViewHolder<*> =
      when (type) {
        // Each branch only wraps the view. If the view was inflated from a different layout, the
        // mismatch is not caught here; it shows up only when the holder binds, as
        // ModuleItemTyMPanelBHolder looks up R.id.title and R.id.root only in invoke.
        R.layout.view_module_layout_c12 -> { ModuleItemLayoutC12Holder(view) }
        R.layout.view_module_layout_3xc4 -> { ModuleItemLayout3XC4Holder(view) }
        R.layout.view_module_layout_6xc2 -> { ModuleItemLayout6XC2Holder(view) }
        R.layout.view_module_layout_6x2c -> { ModuleItemLayout6X2CHolder(view) }
        R.layout.view_module_layout_4xc3 -> { ModuleItemLayout4XC3Holder(view) }
        R.layout.view_module_layout_top -> { ModuleItemLayoutTOPHolder(view) }
        R.layout.view_module_layout_section -> { ModuleItemLayoutSectionHolder(view) }
        R.layout.view_module_container_carousel -> { ModuleItemCarouselHolder(view) }
        R.layout.view_module_container_carousel_marker -> { ModuleItemCarouselMarkerHolder(view) }
        R.layout.view_retry_error -> { ModuleItemErrorHolder(view) }
        R.layout.view_empty -> { ModuleItemEmptyHolder(view) }
        R.layout.view_module_layout_ads_roba1 -> { ModuleItemAdsRoba1Holder(view) }
        R.layout.view_module_layout_ads_roba2 -> { ModuleItemAdsRoba2Holder(view) }
        R.layout.view_module_layout_ads_roba3 -> { ModuleItemAdsRoba3Holder(view) }
        // For example, a ModuleItemTyMPanelB item gets view_module_layout_tympanelb from type().
        // That ID lands here to build the holder that sets the item's title and click handler.
        R.layout.view_module_layout_tympanelb -> { ModuleItemTyMPanelBHolder(view) }
        R.layout.view_module_layout_marker -> { ModuleItemLayoutMarkerHolder(view) }
        R.layout.view_module_layout_cbanner -> { ModuleItemLayoutCBannerHolder(view) }
        else -> throw RuntimeException("Illegal view type")
      }
}
