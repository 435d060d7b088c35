/*
 * Turns a list of API module DTOs into domain modules one-to-one, in the same order, copying title
 * and container unchanged.
 */
package io.buildup.modules.kotlin.data.api.mapper

import io.buildup.modules.kotlin.data.api.model.ModuleDto
import io.buildup.modules.kotlin.domain.model.Module

class ModuleDtoToModuleMapper {

    operator fun invoke(moduleDto: List<ModuleDto>): List<Module> {
        return moduleDto.map { mapper(it) }
    }

    private fun mapper(moduleDto: ModuleDto): Module {
        return Module(
            title = moduleDto.title,
            container = moduleDto.container,
            items = moduleDto.items.map {
                // Each item is mapped by a fresh item mapper, which also parses that item's data
                // payload.
                ModuleItemDtoToModuleItemMapper().invoke(it)
            }
        )
    }
}
