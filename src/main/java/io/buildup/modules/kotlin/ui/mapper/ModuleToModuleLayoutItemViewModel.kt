/*
 * Turns a list of Module domain objects into one flat list of ModuleViewModel rows for the UI.
 * invoke walks the modules in order and picks a branch by each module's container string. Each
 * branch may add a section header row from the title, then passes the items through selectLayout,
 * which picks a view model by the item's layout string and returns null for layouts it does not
 * handle, so those items are dropped. Carousel containers wrap their items into a single row. The
 * container and layout keys are string resources read once in the companion object from the
 * application context.
 */
package io.buildup.modules.kotlin.ui.mapper

import android.app.Application

import buildup.kotlin.common.injectors.ApplicationContextInjector

import io.buildup.modules.R
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba1
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba2
import io.buildup.modules.kotlin.ui.model.ModuleItemAdsRoba3
import io.buildup.modules.kotlin.ui.model.ModuleItemCarousel
import io.buildup.modules.kotlin.ui.model.ModuleItemCarouselMarker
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
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemAdsRoba1ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemAdsRoba2ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemAdsRoba3ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselMarkerViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemCarouselViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout3XC4ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout4XC3ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout6X2CViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout6XC2ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutC12ViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutCBannerViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutMarkerViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutSectionViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutTOPViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemTyMPanelBViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel

class ModuleToModuleLayoutItemViewModel {

    /**
     * Every key is resolved from string resources when the companion is first initialized, which
     * happens on the first call to invoke at the latest, so ApplicationContextInjector.ctx must
     * already be set by then. The when blocks compare by string equality, so if two keys resolve
     * to the same text, the branch listed first wins.
     */
    companion object {
        val ctx: Application = ApplicationContextInjector.ctx
        /**
         * Container keys, matched against Module.container in invoke.
         */
        val MODULE_CONTAINER_LIST = ctx.getString(R.string.module_container_list)
        val MODULE_CONTAINER_GRID = ctx.getString(R.string.module_container_grid)
        val MODULE_CONTAINER_CAROUSEL_OPINION =
            ctx.getString(R.string.module_container_carousel_opinion)
        val MODULE_CONTAINER_CAROUSEL = ctx.getString(R.string.module_container_carousel)
        val MODULE_CONTAINER_CAROUSEL_PODCAST =
            ctx.getString(R.string.module_container_carousel_podcast)
        val MODULE_CONTAINER_CAROUSEL_MARKER =
            ctx.getString(R.string.module_container_carousel_marker)
        /**
         * Layout keys, matched against ModuleItem.layout in selectLayout.
         */
        val MODULE_LAYOUT_C12 = ctx.getString(R.string.module_layout_C12)
        val MODULE_LAYOUT_3XC4 = ctx.getString(R.string.module_layout_3XC4)
        val MODULE_LAYOUT_4XC3 = ctx.getString(R.string.module_layout_4XC3)
        val MODULE_LAYOUT_6XC2 = ctx.getString(R.string.module_layout_6XC2)
        val MODULE_LAYOUT_6X2C = ctx.getString(R.string.module_layout_6X2C)
        val MODULE_LAYOUT_TOP = ctx.getString(R.string.module_layout_TOP)

        /**
         * The three ad layouts build rows that carry no data from the item.
         */
        val MODULE_LAYOUT_ADS_ROBA1 = ctx.getString(R.string.module_layout_ads_roba1)
        val MODULE_LAYOUT_ADS_ROBA2 = ctx.getString(R.string.module_layout_ads_roba2)
        val MODULE_LAYOUT_ADS_ROBA3 = ctx.getString(R.string.module_layout_ads_roba3)
        val MODULE_LAYOUT_TYMPANELB = ctx.getString(R.string.module_layout_tympanelb)
        val MODULE_LAYOUT_MARKER = ctx.getString(R.string.module_layout_marker)
        val MODULE_LAYOUT_CBANNER = ctx.getString(R.string.module_layout_cbanner)
    }

    // Positions in the resulting list of the items that came from grid containers
    var gridIndexes: MutableList<Int> = mutableListOf()

    /**
     * Rows come out in module order, and each module's title row comes before its items. This
     * method also appends to gridIndexes and never clears it, so calling it twice on one instance
     * leaves the positions from both calls in that list.
     */
    operator fun invoke(module: List<Module>): List<ModuleViewModel> {

        // Accumulates every row in display order; this is the list that is returned.
        var modulesLayout = mutableListOf<ModuleViewModel>()

        // Counts the rows added so far, so before each add it equals the index the next row will
        // take. A carousel counts as one row, however many items it holds.
        var contModule = 0
        // Counts resolved grid items across all grid containers in one call and is not reset
        // between grid modules. For example, grids with 3 and then 2 resolved items give positions
        // 0, 1, 2 and then 3, 4.
        var positionGrid = 0
        // map is used only for its side effects, and its result is discarded. A module whose
        // container matches none of the keys falls through this when without a branch and adds
        // nothing, not even its title.
        module.map { modulo ->
            when (modulo.container) {
                MODULE_CONTAINER_LIST -> {
                    // A null title adds no header row and does not advance contModule.
                    modulo.title?.let {
                        modulesLayout.add(
                            ModuleItemLayoutSectionViewModel(
                                ModuleItemLayoutSection(
                                    text = it
                                )
                            )
                        )
                        contModule++
                    }

                    // The position is the item's index in module.items, counting items that are
                    // later dropped. If item 1 has an unknown layout, item 2 still gets position
                    // 2, which leaves a gap.
                    modulo.items.mapIndexed { index, item ->
                        item.selectLayout(index)?.let {
                            modulesLayout.add(it)
                            contModule++
                        }


                    }
                }

                // A grid differs from a list in two ways. Its items get consecutive positions from
                // positionGrid instead of their own index, and each row's index is recorded in
                // gridIndexes.
                MODULE_CONTAINER_GRID -> {
                    modulo.title?.let {
                        modulesLayout.add(
                            ModuleItemLayoutSectionViewModel(
                                ModuleItemLayoutSection(
                                    text = it
                                )
                            )
                        )
                        contModule++
                    }

                    // positionGrid advances only for items that resolve, so dropped items leave no
                    // gap in grid positions.
                    modulo.items.map { item ->
                        item.selectLayout(positionGrid)?.let {
                            modulesLayout.add(it)
                            // The index is recorded before contModule is incremented, so it is
                            // this row's index in modulesLayout. For example, a list module with a
                            // title and 2 items takes rows 0 to 2. A grid module with a title and
                            // 2 items then takes rows 3 to 5, and gridIndexes receives 4 and 5.
                            gridIndexes.add(contModule)
                            contModule++
                            positionGrid++

                        }


                    }
                }

                MODULE_CONTAINER_CAROUSEL_OPINION -> {

                    // Holds this carousel's item rows. They go into the carousel model, not into
                    // modulesLayout, so they never advance contModule.
                    val itemsCarousel: MutableList<ModuleViewModel> = mutableListOf()

                    modulo.title?.let {
                        modulesLayout.add(
                            ModuleItemLayoutSectionViewModel(
                                ModuleItemLayoutSection(
                                    text = it
                                )
                            )
                        )
                        contModule++
                    }

                    // Carousel items get the default position 0. The isFromCarousel flag changes
                    // only the 4XC3 layout; every other layout builds the same model as outside a
                    // carousel.
                    modulo.items.map { item ->
                        item.selectLayout(isFromCarousel = true)?.let {
                            itemsCarousel.add(it)

                        }
                    }

                    // The carousel is added even when no item resolved, so an empty carousel still
                    // occupies one slot. Only this carousel keeps ModuleItemCarousel's own default
                    // for withSnap.
                    modulesLayout.add(
                        ModuleItemCarouselViewModel(
                            ModuleItemCarousel(itemsCarousel)
                        )
                    )
                    // The carousel itself takes exactly one slot in the list.
                    contModule++
                }
                // Plain and podcast carousels build the same model, differing from the opinion
                // carousel only in passing withSnap = false.
                MODULE_CONTAINER_CAROUSEL, MODULE_CONTAINER_CAROUSEL_PODCAST -> {

                    // Same collection step as the opinion carousel: the item rows go only into the
                    // carousel model.
                    val itemsCarousel: MutableList<ModuleViewModel> = mutableListOf()

                    modulo.title?.let {
                        modulesLayout.add(
                            ModuleItemLayoutSectionViewModel(
                                ModuleItemLayoutSection(
                                    text = it
                                )
                            )
                        )
                        contModule++
                    }

                    // As in the opinion carousel, every item gets position 0 and is flagged as
                    // coming from a carousel.
                    modulo.items.map { item ->
                        item.selectLayout(isFromCarousel = true)?.let {
                            itemsCarousel.add(it)

                        }
                    }

                    // Added even when itemsCarousel is empty, so the module still produces one
                    // carousel row after its optional title.
                    modulesLayout.add(
                        ModuleItemCarouselViewModel(
                            ModuleItemCarousel(
                                items = itemsCarousel,
                                withSnap = false
                            )
                        )
                    )
                    // One slot for the whole carousel, as in the other carousel branches.
                    contModule++
                }

                // Uses a separate marker carousel model with withSnap = false. Items whose
                // marker data is null are dropped from it.
                MODULE_CONTAINER_CAROUSEL_MARKER -> {
                    // Collects the marker items. Whatever layout they carry, any item that
                    // selectLayout resolves is accepted, not only marker layouts.
                    val itemsCarouselMarker: MutableList<ModuleViewModel> = mutableListOf()

                    modulo.title?.let {
                        modulesLayout.add(
                            ModuleItemLayoutSectionViewModel(
                                ModuleItemLayoutSection(
                                    text = it
                                )
                            )
                        )
                        contModule++
                    }

                    // The marker layout returns null for items without data, so those items never
                    // reach this list.
                    modulo.items.map { item ->
                        item.selectLayout(isFromCarousel = true)?.let {
                            itemsCarouselMarker.add(it)

                        }
                    }

                    // Added even when no item resolved, so the module still takes one row after
                    // its optional title.
                    modulesLayout.add(
                        ModuleItemCarouselMarkerViewModel(
                            ModuleItemCarouselMarker(
                                items = itemsCarouselMarker,
                                withSnap = false
                            )
                        )
                    )
                    contModule++
                }

            }
        }


        // The mutable list is returned as List; the caller sees it in the order the rows were
        // added.
        return modulesLayout
    }


    /**
     * Chooses a view model from the item's layout string and copies the item's fields into the
     * matching UI model. position defaults to 0 and is passed only to layouts whose model takes
     * it. isFromCarousel is passed only to the 4XC3 model. A null result tells invoke to skip the
     * item.
     */
    private fun ModuleItem.selectLayout(
        position: Int = 0,
        isFromCarousel: Boolean = false
    ): ModuleViewModel? {
        return when (this.layout) {
            // The C12, 3XC4, 6XC2, 6X2C and TOP branches copy the same set of fields, date
            // included, plus the position given by the caller.
            MODULE_LAYOUT_C12 -> ModuleItemLayoutC12ViewModel(
                ModuleItemLayoutC12(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            MODULE_LAYOUT_3XC4 -> ModuleItemLayout3XC4ViewModel(
                ModuleItemLayout3XC4(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            MODULE_LAYOUT_6XC2 -> ModuleItemLayout6XC2ViewModel(
                ModuleItemLayout6XC2(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            MODULE_LAYOUT_6X2C -> ModuleItemLayout6X2CViewModel(
                ModuleItemLayout6X2C(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            // This is the only layout that receives isFromCarousel, so it is the only model that
            // can tell a carousel item apart from a list or grid item.
            MODULE_LAYOUT_4XC3 -> ModuleItemLayout4XC3ViewModel(
                ModuleItemLayout4XC3(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position,
                    isFromCarousel = isFromCarousel
                )
            )

            MODULE_LAYOUT_TOP -> ModuleItemLayoutTOPViewModel(
                ModuleItemLayoutTOP(
                    id = this.id,
                    date = this.date,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            // The ad rows ignore the item entirely; id, text, position and the other fields are
            // not passed on.
            MODULE_LAYOUT_ADS_ROBA1 -> ModuleItemAdsRoba1ViewModel(
                ModuleItemAdsRoba1()
            )

            MODULE_LAYOUT_ADS_ROBA2 -> ModuleItemAdsRoba2ViewModel(
                ModuleItemAdsRoba2()
            )

            MODULE_LAYOUT_ADS_ROBA3 -> ModuleItemAdsRoba3ViewModel(
                ModuleItemAdsRoba3()
            )
            // This model gets the content fields but neither date nor position, so the position
            // argument has no effect for this layout.
            MODULE_LAYOUT_TYMPANELB -> ModuleItemTyMPanelBViewModel(
                ModuleItemTyMPanelB(
                    id = this.id,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl
                )
            )

            // The result here is null when data is null, and invoke then drops the item in every
            // container type. This branch does not pass date.
            MODULE_LAYOUT_MARKER -> {
                this.data?.let {
                    ModuleItemLayoutMarkerViewModel(
                        ModuleItemLayoutMarker(
                            id = this.id,
                            text = this.text,
                            detailText = this.detailText,
                            extraText = this.extraText,
                            icon = this.icon,
                            target = this.target,
                            image = this.image,
                            media = this.media,
                            webUrl = this.webUrl,
                            targetApiUrl = this.targetApiUrl,
                            data = this.data,
                            position = position
                        )
                    )
                }
            }

            // The banner gets position but no date.
            MODULE_LAYOUT_CBANNER -> ModuleItemLayoutCBannerViewModel(
                ModuleItemLayoutCBanner(
                    id = this.id,
                    text = this.text,
                    detailText = this.detailText,
                    extraText = this.extraText,
                    icon = this.icon,
                    target = this.target,
                    image = this.image,
                    media = this.media,
                    webUrl = this.webUrl,
                    targetApiUrl = this.targetApiUrl,
                    position = position
                )
            )

            else -> null
        }
    }
}
