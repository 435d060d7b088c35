package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.AssetGroupHLDto
import io.buildup.newplayer.kotlin.data.api.model.AuthorDto
import io.buildup.newplayer.kotlin.data.api.model.NewsDto
import io.buildup.newplayer.kotlin.data.api.model.TagDto
import io.buildup.newplayer.kotlin.domain.model.AssetGroupHL
import io.buildup.newplayer.kotlin.domain.model.Author
import io.buildup.newplayer.kotlin.domain.model.News
import io.buildup.newplayer.kotlin.domain.model.Tag

/**
 * Maps NewsDto with its nested authors, highlight asset groups and tags.
 */
class NewsDtoToNewsMapper {
    /**
     * Arguments are positional, so their order must match the News constructor exactly.
     */
    operator fun invoke(newsDto: NewsDto): News {
        return News(
            newsDto.id,
            newsDto.title,
            newsDto.textField,
            newsDto.readTime,
            newsDto.date,
            newsDto.lastModifiedDate,
            newsDto.lead,
            newsDto.shortTitle,
            newsDto.type,
            newsDto.contentUrl,
            newsDto.taxonomy,
            newsDto.authors.map { mapperAuthor(it) },
            newsDto.assetGroupHL.map { mapperAssetGroupHL(it) },
            newsDto.tags.map { mapperTag(it) }
        )
    }

    /**
     * Author and Tag map the same uid and name pair but remain separate domain types.
     */
    private fun mapperAuthor(authorDto: AuthorDto): Author {
        return Author(
            authorDto.uid,
            authorDto.name
        )
    }

    private fun mapperAssetGroupHL(assetGroupHLDto: AssetGroupHLDto): AssetGroupHL {
        return AssetGroupHL(
            assetGroupHLDto.id,
            assetGroupHLDto.title,
            assetGroupHLDto.image,
            assetGroupHLDto.thumb,
            assetGroupHLDto.type,
            assetGroupHLDto.date,
            assetGroupHLDto.theme
        )
    }

    private fun mapperTag(tagDto: TagDto): Tag {
        return Tag(
            tagDto.uid,
            tagDto.name
        )
    }
}
