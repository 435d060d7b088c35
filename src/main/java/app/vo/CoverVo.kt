package app.vo

import app.model.ContentCategory
import program.ProgramBo

/**
 * Cover View Object base representation of the Cover:
 * - template
 * - modules
 * - contentModels
 * - emisiones
 */
data class CoverVo(
    val template: ContentCategory = ContentCategory.Unknown,
    val modules: ModulesVo = ModulesVo(),
    val contentModels: ContentModelsVo = ContentModelsVo(),
    val emisiones: List<ProgramBo> = emptyList()
)
