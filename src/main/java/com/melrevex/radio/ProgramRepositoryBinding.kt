/*
 * Assembles a ProgramRepository from a ProgramDataSource resolved from the container, followed by
 * a network source over the resolved ProgramApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.NetworkProgramDataSource
import io.buildup.newplayer.kotlin.data.datasource.ProgramDataSource
import io.buildup.newplayer.kotlin.data.repository.ProgramRepository

internal object ProgramRepositoryBinding : (NoArgBindingKodein) -> ProgramRepository {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ProgramRepository {
        // The list order is fixed as built; every call creates a fresh NetworkProgramDataSource
        // but takes whatever instances the container returns for the two lookups.
        return ProgramRepository(
            listOf<ProgramDataSource>(
                noArgBindingKodein.kodein.Instance(
                    ProgramDataSourceRef(), null
                ),
                NetworkProgramDataSource(
                    noArgBindingKodein.kodein.Instance(
                        ProgramApiClientRef(), null
                    )
                )
            )
        )
    }
}
