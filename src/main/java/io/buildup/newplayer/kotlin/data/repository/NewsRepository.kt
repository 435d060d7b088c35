/*
 * Fetches news for a content API url from the first source that is both updated and holding that
 * url. It then writes a successful result into every source under the same url, and it forwards
 * invalidation to all of them.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.NewsDataSource
import io.buildup.newplayer.kotlin.domain.model.News
import org.funktionale.either.Either

class NewsRepository(private val newsDataSources: List<NewsDataSource>) {

    fun getNewsByContentApiUrl(contentApiUrl: String): Either<DomainError, News> =
        (newsDataSources.firstOrNull { it.isUpdated() && it.contains(contentApiUrl) }
            ?.getNewsByContentApiUrl(contentApiUrl)
            ?: Either.left(IgnoreDomainError))
                .also { it.optionalRight()?.apply { newsDataSources.forEach { it.populate(contentApiUrl, this) } } }

    fun invalidateCache() {
        newsDataSources.forEach { it.invalidateCache() }
    }
}
