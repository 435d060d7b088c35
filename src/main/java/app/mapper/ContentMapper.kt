package app.mapper

import app.detail.DetailBo
import app.detail.DetailModuleBo
import app.header.DetailHeaderVo
import app.model.ListingBo
import app.model.ListingItemBo
import app.model.ModuleBo
import app.model.ModulesBo
import app.section.SectionDetail

/** Detail modules as the cover models the module screens map. */
object ContentMapper {
    /** A section of a detail page: its modules as the one listing of a module named [name]. */
    @JvmStatic
    fun findSection(name: String, modules: List<DetailModuleBo>): ModuleBo = ModuleBo(
        title = name,
        modules = ModulesBo(listing = listOf(ListingBo(title = name, template = name, items = modules.map { toListingItem(it) })))
    )

    /** A detail module as a listing item (it has no slug). */
    @JvmStatic
    fun toListingItem(module: DetailModuleBo): ListingItemBo = ListingItemBo(
        id = module.id,
        title = module.title,
        template = module.template,
        readTime = module.readTime.toLong(),
        mainImageId = module.mainImageId,
        category = module.category,
        authors = module.authors,
        published = module.publishedAt,
        contentModels = module.contentModels
    )

    /** A section's header as its detail page shows it; its section type names the kind of list it holds. */
    @JvmStatic
    fun toDetailVo(detail: DetailBo): SectionDetail = SectionDetail(
        id = detail.id,
        title = detail.title,
        description = detail.description,
        imageUrl = detail.imageUrl,
        type = detail.sectionType.toContentType()
    )
    /** A programme's header: its presenter stands as the subtitle; the page's modules come apart. */
    @JvmStatic
    fun toHeader(detail: DetailBo): DetailHeaderVo =
        DetailHeaderVo(detail.id, detail.title, detail.presentador, detail.imageUrl, emptyList())
}
