package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.kotlin.data.api.model.SectionItemDto

class SectionItemDtoToModuleItemMapper {
    operator fun invoke(sectionDto: SectionItemDto): ModuleItem {
        // contentApiUrl fills two positions. Fields with no counterpart in SectionItemDto are
        // empty strings, and every item gets layout TY_MPANELB.
        return ModuleItem(
            sectionDto.contentApiUrl,
            "",
            sectionDto.title,
            "",
            "",
            "",
            sectionDto.url,
            "",
            sectionDto.target,
            sectionDto.contentApiUrl,
            LAYOUT_TY_MPANELB,
            ""
        )
    }

    companion object {
        const val LAYOUT_TY_MPANELB = "TY_MPANELB"
    }
}
