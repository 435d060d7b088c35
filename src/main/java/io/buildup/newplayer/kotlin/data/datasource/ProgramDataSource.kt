package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError

import io.buildup.newplayer.kotlin.domain.model.Program

import org.funktionale.either.Either

interface ProgramDataSource {
    fun getProgramByContentApiUrl(contentApiUrl: String): Either<DomainError, Program>

    /**
     * Suspending counterpart of getProgramByContentApiUrl. It has no default, so every
     * implementation must provide both getters.
     */
    suspend fun getProgramByContentApiUrlDeferred(contentApiUrl: String): Either<DomainError, Program>

    // below methods are implemented as open for lowering the burden of creating new
    // datasource implementations. We only need to override the ones we are interested at
    fun populate(contentApiUrl: String, program: Program) {}

    fun contains(contentApiUrl: String): Boolean = true

    fun invalidateCache() {}

    fun isUpdated(): Boolean = true
}
