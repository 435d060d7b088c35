/*
 * Turns the content service's nullable detail DTOs into non-null BOs. Nested DTOs go through the
 * shared mappers toCategory, toAuthor, toPublished, toContentModels and toFeaturedContentModels,
 * and an absent nested object falls back to the default constructor of its BO.
 */
package app.detail2

import app.detail.DetailBo
import app.detail.DetailModuleBo
import app.detail.EpisodeDetailBo
import app.detail.EpisodeDetailModuleBo
import app.mapper.toAuthor
import app.mapper.toCategory
import app.mapper.toContentModels
import app.mapper.toFeaturedContentModels
import app.mapper.toPublished
import app.model.CategoryBo
import app.model.ContentModelsBo
import app.model.DateTime

/** The detail DTOs as the BOs the screens use; a missing value becomes empty or zero. */
fun DetailDto.toDetail() = DetailBo(
    id = id ?: 0L,
    title = title.orEmpty(),
    sectionType = sectionType.orEmpty(),
    slug = slug.orEmpty(),
    description = description.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    rrssImageUrl = rrssImageUrl.orEmpty(),
    entradilla = entradilla.orEmpty(),
    presentador = presentador.orEmpty(),
    horario = horario.orEmpty()
)

/**
 * readTime stays an Int here, and ContentMapper.toListingItem later widens it to Long. A null
 * authors list and an empty one both give an empty list.
 */
fun DetailModuleDto.toDetailModule() = DetailModuleBo(
    id = id ?: 0L,
    title = title.orEmpty(),
    template = template.orEmpty(),
    category = category?.toCategory() ?: CategoryBo(),
    readTime = readTime ?: 0,
    mainImageId = mainImageId ?: 0L,
    authors = authors?.map { it.toAuthor() }.orEmpty(),
    publishedAt = publishedAt?.toPublished() ?: DateTime(),
    firstPublishedAt = firstPublishedAt?.toPublished() ?: DateTime(),
    contentModels = contentModels?.toContentModels() ?: ContentModelsBo()
)

/**
 * The category is flattened into categoryId and categoryTitle rather than kept as a CategoryBo. A
 * null modules object still yields an EpisodeDetailModuleBo, with an empty title and postTitle and
 * no featured items.
 */
fun EpisodeDetailDto.toEpisodeDetail() = EpisodeDetailBo(
    id = id ?: 0L,
    template = template.orEmpty(),
    slug = slug.orEmpty(),
    categoryId = category?.id ?: 0L,
    categoryTitle = category?.title.orEmpty(),
    title = title.orEmpty(),
    publishedAt = publishedAt?.toPublished() ?: DateTime(),
    firstPublishedAt = firstPublishedAt?.toPublished() ?: DateTime(),
    mainImageId = mainImageId ?: 0L,
    authors = authors?.map { it.toAuthor() }.orEmpty(),
    modules = EpisodeDetailModuleBo(
        modules?.title.orEmpty(),
        modules?.postTitle.orEmpty(),
        modules?.featuredContentModels?.map { it.toFeaturedContentModels() }.orEmpty()
    ),
    contentModels = contentModels?.toContentModels() ?: ContentModelsBo()
)
