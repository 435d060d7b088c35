package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError

import io.buildup.modules.kotlin.domain.model.Module

import org.funktionale.either.Either

interface ProgramModuleDataSource {
    /**
     * In the network source only the exact target "section" loads section modules.
     */
    fun getProgramModuleByContentApiUrl(contentApiUrl: String, target: String): Either<DomainError, List<Module>>

    // below methods are implemented as open for lowering the burden of creating new
    // datasource implementations. We only need to override the ones we are interested at
    fun populate(contentApiUrl: String, module: List<Module>) {}

    fun contains(contentApiUrl: String): Boolean = true

    /**
     * Cache invalidation is per content URL. The default does nothing.
     */
    fun invalidateCache(contentApiUrl: String) {}

    fun isUpdated(): Boolean = true
}
