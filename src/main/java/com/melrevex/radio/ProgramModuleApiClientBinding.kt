/*
 * Kodein binding function that builds a ProgramModuleApiClient from the ServerApiOnlyBaseConfig
 * the container resolves through ProgramModuleConfigType when invoked.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ProgramModuleApiClient

internal object ProgramModuleApiClientBinding : (NoArgBindingKodein) -> ProgramModuleApiClient {
    override fun invoke(kodein: NoArgBindingKodein): ProgramModuleApiClient =
        ProgramModuleApiClient(kodein.kodein.Instance(ProgramModuleConfigType()))
}
