/*
 * Assembles a ProgramModuleRepository from two sources: a ProgramModuleDataSource resolved from
 * the container and a network source wrapping the resolved ProgramModuleApiClient.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.datasource.NetworkProgramModuleDataSource
import io.buildup.newplayer.kotlin.data.datasource.ProgramModuleDataSource
import io.buildup.newplayer.kotlin.data.repository.ProgramModuleRepository

internal object ProgramModuleRepositoryBinding : (NoArgBindingKodein) -> ProgramModuleRepository {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ProgramModuleRepository {
        // The order is fixed here, container source first and network source second; both lookups
        // use a null tag, and a new network source is built on each call.
        return ProgramModuleRepository(
            listOf<ProgramModuleDataSource>(
                noArgBindingKodein.kodein.Instance(
                    ProgramModuleDataSourceRef(), null
                ),
                NetworkProgramModuleDataSource(
                    noArgBindingKodein.kodein.Instance(
                        ProgramModuleApiClientRef(), null
                    )
                )
            )
        )
    }
}
