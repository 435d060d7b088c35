/*
 * Kodein binding factory that assembles a MenuRepository from an ordered list of exactly two menu
 * data sources.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import io.buildup.newplayer.kotlin.data.api.client.MenuApiClient
import io.buildup.newplayer.kotlin.data.datasource.MenuDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkMenuDataSource
import io.buildup.newplayer.kotlin.data.repository.MenuRepository

// Bound source first, network source second
object MenuRepositoryBinding : (NoArgBindingKodein) -> MenuRepository {

    override fun invoke(
        receiver: NoArgBindingKodein
    ): MenuRepository {
        // The first entry is whatever MenuDataSource the container resolves. The second is a
        // NetworkMenuDataSource built here around the bound MenuApiClient, so only the API client
        // needs its own binding.
        return MenuRepository(
            listOf(
                receiver.instance<MenuDataSource>(),
                NetworkMenuDataSource(receiver.instance<MenuApiClient>())
            )
        )
    }

}
