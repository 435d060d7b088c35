/*
 * Cover payload that joins a template, its modules, the content models and a list of ProgramBo
 * entries.
 */
package app.model

import program.ProgramBo

data class CoverBo(
    val template: String,
    val modules: ModulesBo,
    val contentModels: ContentModelsBo,
    val emisiones: List<ProgramBo>
) {
    /**
     * Shorthand for template and modules only; it supplies ContentModelsBo() and an empty
     * emisiones list.
     */
    constructor(
        template: String,
        modules: ModulesBo
    ) : this(template = template, modules = modules, ContentModelsBo(), emptyList())
}
