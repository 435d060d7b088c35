package app.detail2

import es.raltalix.project.android.data.remote.cover.dto.AuthorDto
import es.raltalix.project.android.data.remote.cover.dto.CategoryDto
import es.raltalix.project.android.data.remote.cover.dto.ContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.FeaturedContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.PublishedDto

/** A programme's detail header as the content service sends it. */
data class DetailDto(
    val id: Long?,
    val title: String?,
    val sectionType: String?,
    val slug: String?,
    val description: String?,
    val imageUrl: String?,
    val rrssImageUrl: String?,
    val entradilla: String?,
    val presentador: String?,
    val horario: String?
)

/** One module of a detail page as the content service sends it. */
data class DetailModuleDto(
    val id: Long?,
    val title: String?,
    val template: String?,
    val category: CategoryDto?,
    val readTime: Int?,
    val mainImageId: Long?,
    val authors: List<AuthorDto>?,
    val publishedAt: PublishedDto?,
    val firstPublishedAt: PublishedDto?,
    val contentModels: ContentModelsDto?
)

/** An episode's detail header as the content service sends it. */
data class EpisodeDetailDto(
    val id: Long?,
    val template: String?,
    val slug: String?,
    val category: CategoryDto?,
    val title: String?,
    val publishedAt: PublishedDto?,
    val firstPublishedAt: PublishedDto?,
    val mainImageId: Long?,
    val authors: List<AuthorDto>?,
    val modules: EpisodeModulesDto?,
    val contentModels: ContentModelsDto?
)

/** The title, post-title and featured items of an episode's detail header. */
data class EpisodeModulesDto(
    val title: String?,
    val postTitle: String?,
    val featuredContentModels: List<FeaturedContentModelsDto>?
)
