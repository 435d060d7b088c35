/*
 * Supplies a Kodein factory for ChannelRepository that pairs the container's bound
 * ChannelDataSource with a NetworkChannelDataSource built around the bound ChannelApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

import io.buildup.newplayer.kotlin.data.api.client.ChannelApiClient
import io.buildup.newplayer.kotlin.data.datasource.ChannelDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkChannelDataSource
import io.buildup.newplayer.kotlin.data.repository.ChannelRepository

internal object ChannelRepositoryBinding {

    /**
     * The list keeps a fixed order, with the bound source first and the network source second, and
     * each run of the lambda constructs a fresh NetworkChannelDataSource.
     */
    operator fun invoke(): (NoArgBindingKodein) -> ChannelRepository = {
        ChannelRepository(listOf<ChannelDataSource>(
                it.instance<ChannelDataSource>(),
                NetworkChannelDataSource(
                        it.instance<ChannelApiClient>())))
    }

}
