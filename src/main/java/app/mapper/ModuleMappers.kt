package app.mapper

import app.audio.AudioItem
import app.audio.AudioType
import app.content.ContentType
import app.model.AuthorBo
import app.model.CategoryBo
import app.model.ContentCategory
import app.model.ContentModelsBo
import app.model.CoverBo
import app.model.DateTime
import app.model.FeaturedMediaBo
import app.model.ListingBo
import app.model.ListingItemBo
import app.model.ModuleBo
import app.model.ModulesBo
import app.model.Text
import app.vo.AudioModuleVo
import app.vo.AuthorVo
import app.vo.CategoryVo
import app.vo.ContentModelsVo
import app.vo.CoverAudioVo
import app.vo.CoverVideoVo
import app.vo.CoverVo
import app.vo.FeaturedContentModelsVo
import app.vo.FeaturedMediaVo
import app.vo.HtmlContentVo
import app.vo.HtmlVo
import app.vo.ImageVo
import app.vo.ListingItemVo
import app.vo.ListingVo
import app.vo.ModuleVo
import app.vo.ModulesVo
import app.vo.PublishedVo
import app.vo.RankingColumnVo
import app.vo.SliderItemVo

// ─── BOs → VOs ──────────────────────────────────────────────────────────────────

/** The module template a template name stands for (its enum name, case aside); Unknown when none. */
fun String.toContentCategory(): ContentCategory =
    ContentCategory.entries.firstOrNull { it.name.equals(this, ignoreCase = true) } ?: ContentCategory.Unknown

/** The content type a template value or name stands for; Unknown when none. */
fun String.toContentType(): ContentType =
    ContentType.entries.firstOrNull { it.value == this || it.name.equals(this, ignoreCase = true) } ?: ContentType.Unknown

fun CoverBo.toCoverVo() = CoverVo(
    template = template.toContentCategory(),
    modules = modules.toModulesVo(),
    contentModels = contentModels.toContentModelsVo(),
    emisiones = emisiones
)

/** A named section: its title stands as the template. */
fun ModuleBo.toCoverVo() = CoverVo(template = title.toContentCategory(), modules = modules.toModulesVo())

/** The first title and listing; slider entries one per featured media; html modules as HTML content. */
fun ModulesBo.toModulesVo() = ModulesVo(
    title = title.firstOrNull()?.title ?: "",
    listing = listing.firstOrNull()?.toListingVo() ?: ListingVo(),
    featuredMedia = featuredMedia.map { it.toFeaturedMediaVo() },
    rankings = rankingsColumn.map { column -> RankingColumnVo(column.listing.map { it.toListingVo() }) },
    sliderItems = sliderItems.flatMap { it.featuredMedia }.map { SliderItemVo(it.toFeaturedMediaVo()) },
    htmlItems = html.map { HtmlVo(HtmlContentVo(type = "html", html = it.title)) }
)

fun ListingBo.toListingVo() = ListingVo(
    title = title,
    template = template.toContentCategory(),
    items = items.map { it.toListingItemVo() }
)

fun ListingItemBo.toListingItemVo() = ListingItemVo(
    id = id,
    slug = slug,
    title = title,
    sectionType = template.toContentType(),
    readTime = readTime,
    mainImageId = mainImageId,
    category = category.toCategoryVo(),
    authors = authors.map { it.toAuthorVo() },
    publishedAt = published.toPublishedVo(),
    contentModels = contentModels.toContentModelsVo()
)

fun CategoryBo.toCategoryVo() = CategoryVo(id, slug, title, presentador, horario, image)

fun AuthorBo.toAuthorVo() = AuthorVo(id, slug, signature, avatar, signatureImage)

fun DateTime.toPublishedVo() = PublishedVo(date, timeZoneType, timeZone)

fun ContentModelsBo.toContentModelsVo(): ContentModelsVo = ContentModelsVo(
    image = image.map { ImageVo(it.id, it.url) },
    audio = audio.map { CoverAudioVo(it.id, it.track) },
    video = video.map { CoverVideoVo(it.id, it.track) },
    category = category.map { it.name },
    page = page.map { it.toListingItemVo() }
)

/** Each text list joined into one string, in order. */
fun FeaturedMediaBo.toFeaturedMediaVo() = FeaturedMediaVo(
    title = title.joinParts(),
    subtitle = subtitle.joinParts(),
    presenter = presenter.joinParts(),
    schedule = schedule.joinParts(),
    contentModels = contentModels.map { FeaturedContentModelsVo(it.id, it.type.toContentType()) }
)

private fun List<Text>.joinParts() = joinToString("") { it.part }

// ─── Cover → the module a screen shows ─────────────────────────────────────────

/**
 * The module a screen shows for a cover: its template and title, the first listing item as the
 * module's own content (image, author, category, audio) and every listing item as a sub-module.
 */
fun toModuleVo(cover: CoverVo): ModuleVo {
    val items = cover.modules.listing.items
    val first = items.firstOrNull() ?: ListingItemVo()
    val author = first.authors.firstOrNull() ?: AuthorVo()
    return ModuleVo(
        id = first.id,
        template = cover.template,
        contentTemplate = first.sectionType,
        title = cover.modules.title.ifEmpty { cover.modules.listing.title },
        subTitle = first.category.title,
        imgUrl = first.contentModels.image.firstOrNull()?.url ?: first.category.image,
        authorImgUrl = author.avatar,
        signatureImgUrl = author.signatureImage,
        schedule = first.category.horario,
        author = author.signature,
        categoryId = first.category.id,
        contentId = first.id,
        audioModuleVo = first.toAudioItem(),
        subModules = items.map { it.toAudioModuleVo() }
    )
}

fun ListingItemVo.toAudioModuleVo() = AudioModuleVo(
    id = id,
    title = title,
    contentType = sectionType,
    imageUrl = contentModels.image.firstOrNull()?.url ?: category.image,
    name = category.title,
    description = category.presentador,
    audioItem = toAudioItem()
)

/** The item's first audio as a playable audio on demand (an empty track when it has none). */
fun ListingItemVo.toAudioItem() = AudioItem(
    id = id,
    categoryId = category.id,
    title = title,
    categoryTitle = category.title,
    track = contentModels.audio.firstOrNull()?.track ?: "",
    imageUrl = contentModels.image.firstOrNull()?.url ?: category.image,
    audioType = AudioType.OnDemand,
    contentType = sectionType
)
