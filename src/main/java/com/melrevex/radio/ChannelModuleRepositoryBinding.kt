/*
 * Supplies a Kodein factory that builds a ChannelModuleRepository from two data sources: the
 * ChannelModuleDataSource bound in the container, followed by a network-backed source wrapping the
 * bound ChannelModuleApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

import io.buildup.newplayer.kotlin.data.api.client.ChannelModuleApiClient
import io.buildup.newplayer.kotlin.data.datasource.ChannelModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.NetworkChannelModuleDataSource
import io.buildup.newplayer.kotlin.data.repository.ChannelModuleRepository

internal object ChannelModuleRepositoryBinding {

    /**
     * Calling the object returns the lambda itself; the container runs that lambda with its
     * binding context, and each run looks up both dependencies and builds a new network source.
     */
    operator fun invoke(): (NoArgBindingKodein) -> ChannelModuleRepository = {
        ChannelModuleRepository(
                listOf<ChannelModuleDataSource>(
                        it.instance<ChannelModuleDataSource>(),
                        NetworkChannelModuleDataSource(
                                it.instance<ChannelModuleApiClient>())))
    }

}
