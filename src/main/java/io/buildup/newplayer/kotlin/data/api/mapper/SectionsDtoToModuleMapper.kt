package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.kotlin.data.api.model.SectionsDto
import java.util.Arrays

class SectionsDtoToModuleMapper {
    /**
     * Always returns a one-element list from Arrays.asList. That list is fixed-size, so callers
     * cannot add or remove modules.
     */
    operator fun invoke(sectionsDto: SectionsDto): List<Module> {
        val module = mapper(sectionsDto)
        return Arrays.asList(module)
    }

    private fun mapper(sectionsDto: SectionsDto): Module {
        val contentList: List<ModuleItem> = sectionsDto.items.map { SectionItemDtoToModuleItemMapper().invoke(it) }
        val items = sectionsDto.items.map { SectionItemDtoToModuleItemMapper()(it) }
        // title is null and container is "list" for every sections response.
        return Module(
            title = null,
            container = CONTAINER_LIST,
            items = items
        )
    }

    companion object {
        const val CONTAINER_LIST = "list"
    }
}
