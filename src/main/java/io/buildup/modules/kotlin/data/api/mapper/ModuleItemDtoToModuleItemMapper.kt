/*
 * Copies each field of one API item DTO into a domain ModuleItem. Data goes through the item-data
 * mapper only when it is present, so absent data stays null.
 */
package io.buildup.modules.kotlin.data.api.mapper

import io.buildup.modules.kotlin.data.api.model.ModuleItemDto
import io.buildup.modules.kotlin.domain.model.ModuleItem

class ModuleItemDtoToModuleItemMapper {

    operator fun invoke(moduleItemDto: ModuleItemDto): ModuleItem {
        return ModuleItem(
            id = moduleItemDto.id,
            date = moduleItemDto.date,
            text = moduleItemDto.text,
            detailText = moduleItemDto.detailText,
            extraText =  moduleItemDto.extraText,
            media = moduleItemDto.media,
            webUrl = moduleItemDto.webUrl,
            icon = moduleItemDto.icon,
            target = moduleItemDto.target,
            targetApiUrl = moduleItemDto.targetApiUrl,
            layout = moduleItemDto.layout,
            image = moduleItemDto.image,
            data = if (moduleItemDto.data != null) {
                val mapper = ModuleItemDataDtoToModuleItemDataMapper()
                // Layout must be non-null whenever data is set; otherwise the !! throws
                // NullPointerException, which aborts mapping of the whole module list.
                mapper.invoke(moduleItemDto.layout!!, moduleItemDto.data)
            } else {
                null
            }
        )
    }
}
