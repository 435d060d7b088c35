/*
 * Fetches a program's module list for a content API url and a target from the first updated source
 * that holds the url. It then populates every source with a successful list under the url.
 * Invalidation is per url and reaches each source.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.newplayer.kotlin.data.datasource.ProgramModuleDataSource
import org.funktionale.either.Either

class ProgramModuleRepository(private val programModuleDataSources: List<ProgramModuleDataSource>) {

    fun getProgramModuleByContentApiUrl(
        contentApiUrl: String,
        target: String
    ): Either<DomainError, List<Module>> =
        programModuleDataSources.first { it.isUpdated() && it.contains(contentApiUrl) }
            .run {
                getProgramModuleByContentApiUrl(contentApiUrl, target).also {
                    it.optionalRight()?.apply {
                        programModuleDataSources.forEach {
                            it.populate(
                                contentApiUrl,
                                this
                            )
                        }
                    }
                }
            }

    fun invalidateCache(contentApiUrl: String) {
        programModuleDataSources.forEach { it.invalidateCache(contentApiUrl) }
    }
}
