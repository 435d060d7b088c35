/*
 * Resolves a program by content API url through the first updated source that holds it, in both a
 * blocking form and a suspending form. Both forms fall back to IgnoreDomainError, and a successful
 * program is written into every source under the url. Invalidation is forwarded to all sources.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.newplayer.kotlin.data.datasource.ProgramDataSource
import io.buildup.newplayer.kotlin.domain.model.Program
import org.funktionale.either.Either

class ProgramRepository(private val programDataSources: List<ProgramDataSource>) {

    fun getProgramByContentApiUrl(contentApiUrl: String): Either<DomainError, Program> =
        (programDataSources.firstOrNull { it.isUpdated() && it.contains(contentApiUrl) }
            ?.getProgramByContentApiUrl(contentApiUrl)
            ?: Either.left(IgnoreDomainError))
                .also { it.optionalRight()?.apply { programDataSources.forEach { it.populate(contentApiUrl, this) } } }

    /**
     * The selection, fallback and populate steps match the non-suspending method, and only the
     * fetch call suspends, so a change to one method belongs in both.
     */
    suspend fun getProgramByContentApiUrlDeferred(contentApiUrl: String): Either<DomainError, Program> =
        (programDataSources.firstOrNull { it.isUpdated() && it.contains(contentApiUrl) }
            ?.getProgramByContentApiUrlDeferred(contentApiUrl)
            ?: Either.left(IgnoreDomainError))
                .also { it.optionalRight()?.apply { programDataSources.forEach { it.populate(contentApiUrl, this) } } }

    /**
     * Takes no url, unlike the module repositories, and is forwarded to each source in list order.
     */
    fun invalidateCache() {
        programDataSources.forEach { it.invalidateCache() }
    }
}
