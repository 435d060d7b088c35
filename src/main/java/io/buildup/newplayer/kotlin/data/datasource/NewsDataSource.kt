package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError

import io.buildup.newplayer.kotlin.domain.model.News

import org.funktionale.either.Either

interface NewsDataSource {
    fun getNewsByContentApiUrl(contentApiUrl: String): Either<DomainError, News>

    // below methods are implemented as open for lowering the burden of creating new
    // datasource implementations. We only need to override the ones we are interested at
    fun populate(contentApiUrl: String, news: News) {}

    /**
     * By default every URL counts as present and the data as current, so a source that only
     * implements the getter is never treated as stale.
     */
    fun contains(contentApiUrl: String): Boolean = true

    fun invalidateCache() {}

    fun isUpdated(): Boolean = true
}
