/*
 * Assembles a HomeRepository from two data sources: one resolved from the container and one
 * network source wrapping the resolved HomeApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.HomeDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkHomeDataSource
import io.buildup.newplayer.kotlin.data.repository.HomeRepository

internal object HomeRepositoryBinding : (NoArgBindingKodein) -> HomeRepository {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): HomeRepository {
        // The list keeps this order, container source first and network source second, and a new
        // NetworkHomeDataSource is made on every call.
        return HomeRepository(
            listOf<HomeDataSource>(
                noArgBindingKodein.kodein.Instance(
                    HomeDataSourceRef(), null
                ),
                NetworkHomeDataSource(
                    noArgBindingKodein.kodein.Instance(
                        HomeApiClientRef(), null
                    )
                )
            )
        )
    }
}
