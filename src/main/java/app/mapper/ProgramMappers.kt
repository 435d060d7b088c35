package app.mapper

import app.local.ProgramEntity
import app.model.ContentModelsBo
import app.model.CoverBo
import app.model.ModulesBo
import app.player.toPlayable
import app.programming.ProgramBo
import es.raltalix.project.android.data.remote.cover.dto.CoverDto

fun CoverDto.toCover() = CoverBo(
    template = template ?: "",
    modules = modules?.toModules() ?: ModulesBo(),
    contentModels = contentModels?.toContentModels() ?: ContentModelsBo(),
    emisiones = broadcasts?.items?.map { it.toPlayable() } ?: emptyList()
)

/**
 * The arguments are positional, so their order must follow ProgramBo's constructor.
 */
fun ProgramEntity.toProgram() = ProgramBo(
    id ?: 0L,
    title ?: "",
    slug ?: "",
    description ?: "",
    image ?: "",
    url ?: "",
    presenter ?: "",
    days ?: "",
    startTime ?: "",
    endTime ?: "",
    startMinute ?: 0,
    endMinute ?: 0
)
