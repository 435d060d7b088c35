/*
 * Turns a news DTO into NewsBo: null ids become 0, a null URL becomes empty, and null modules or
 * content models become default-constructed objects.
 */
package newsdata

import app.mapper.toContentModels
import app.mapper.toModules
import app.model.ContentModelsBo
import app.model.ModulesBo
import app.news.NewsBo
import news.NewsDto

fun NewsDto.toNews() = NewsBo(
    id = id ?: 0L,
    webUrl = webUrl ?: "",
    mainImageId = mainImageId ?: 0L,
    modules = modules?.toModules() ?: ModulesBo(),
    contentModels = contentModels?.toContentModels() ?: ContentModelsBo()
)
