package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError

import io.buildup.newplayer.kotlin.domain.model.Menu

import org.funktionale.either.Either

interface ProgramMainMenuDataSource {
    fun getProgramMainMenu(contentApiUrl: String): Either<DomainError, Menu>

    fun getProgramMainMenuByTitle(title: String): Either<DomainError, Menu>

    // below methods are implemented as open for lowering the burden of creating new
    // datasource implementations. We only need to override the ones we are interested at
    fun populate(programMainMenu: Menu) {}

    /**
     * Entries are keyed by menu title, not content URL, to match getProgramMainMenuByTitle. By
     * default every title counts as present.
     */
    fun contains(title: String): Boolean = true

    fun invalidateCache() {}

    fun isUpdated(): Boolean = true
}
