/*
 * Supplies a Kodein factory that builds a ProgramMainMenuRepository from the container's bound
 * ProgramMainMenuDataSource plus a network source wrapping the bound ProgramMainMenuApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance

import io.buildup.newplayer.kotlin.data.api.client.ProgramMainMenuApiClient
import io.buildup.newplayer.kotlin.data.datasource.NetworkProgramMainMenuDataSource
import io.buildup.newplayer.kotlin.data.datasource.ProgramMainMenuDataSource
import io.buildup.newplayer.kotlin.data.repository.ProgramMainMenuRepository

internal object ProgramMainMenuRepositoryBinding {

    /**
     * The repository always receives exactly two sources in this order; only the network source is
     * created here, while the other source and the API client come from the container on every
     * run.
     */
    operator fun invoke(): (NoArgBindingKodein) -> ProgramMainMenuRepository = {
        ProgramMainMenuRepository(
                listOf<ProgramMainMenuDataSource>(
                        it.instance<ProgramMainMenuDataSource>(),
                        NetworkProgramMainMenuDataSource(
                                it.instance<ProgramMainMenuApiClient>())))
    }

}
