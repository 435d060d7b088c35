/*
 * Serves the home module list and single home items from an ordered list of data sources. getHome
 * and its suspending twin read from the first updated source and copy a successful list into every
 * source, the answering one included, while getHomeById only reads and never populates.
 * invalidateCache clears each source.
 */
package io.buildup.newplayer.kotlin.data.repository

import buildup.kotlin.common.extensions.optionalRight
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.IgnoreDomainError
import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.kotlin.data.datasource.HomeDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkHomeDataSource
import org.funktionale.either.Either

class HomeRepository(private val homeDataSources: List<HomeDataSource>) {

    /**
     * first throws NoSuchElementException if no source is updated; a result for which
     * optionalRight yields null returns early through the elvis, leaving every source unpopulated.
     */
    fun getHome(): Either<DomainError, List<Module>> {
        return homeDataSources.first {
            it.isUpdated()
        }
            .getHome()
            .also {
                // Share a successful result with every data source
                homeDataSources.map { dataSource -> dataSource.populate(it.optionalRight() ?: return it) }
            }
    }

    /**
     * Same selection and population as getHome, but it calls the source's suspending
     * getHomeDeferred, so it must be called from a coroutine.
     */
    suspend fun getHomeDeferred(): Either<DomainError, List<Module>> {
        return homeDataSources.first {
            it.isUpdated()
        }
            .getHomeDeferred()
            .also {
                // Share a successful result with every data source
                homeDataSources.map { dataSource -> dataSource.populate(it.optionalRight() ?: return it) }
            }
    }

    fun getHomeById(key: String, fromNotification: Boolean): Either<DomainError, ModuleItem> {
        // From a notification, the first NetworkHomeDataSource is used whatever its isUpdated or
        // contains state; otherwise the first updated source holding the key is used. Either way,
        // a missing source gives Left(IgnoreDomainError).
        return if (fromNotification) {
            when (val source = homeDataSources.firstOrNull { it is NetworkHomeDataSource }){
                null -> Either.left(IgnoreDomainError)
                else -> source.getHomeById(key)
            }
        } else {
            when (val source = homeDataSources.firstOrNull { it.isUpdated() && it.contains(key) }) {
                null -> Either.left(IgnoreDomainError)
                else -> source.getHomeById(key)
            }
        }
    }

    fun invalidateCache() {
        homeDataSources.forEach { it.invalidateCache() }
    }
}
