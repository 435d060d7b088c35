/*
 * Kodein binding function that assembles a MainNewsMenuRepository from a list of two data sources.
 * The container's MainNewsMenuDataSource comes first, then a network source that wraps the
 * container's MainNewsMenuApiClient. Both lookups happen on each invocation.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.NetworkMainNewsMenuDataSource
import io.buildup.newplayer.kotlin.data.repository.MainNewsMenuRepository

internal object MainNewsMenuRepositoryBinding : (NoArgBindingKodein) -> MainNewsMenuRepository {
    override fun invoke(kodein: NoArgBindingKodein): MainNewsMenuRepository =
        MainNewsMenuRepository(
            listOf(kodein.kodein.Instance(MainNewsMenuDataSourceType()),
                NetworkMainNewsMenuDataSource(kodein.kodein.Instance(MainNewsMenuApiClientType()))))
}
