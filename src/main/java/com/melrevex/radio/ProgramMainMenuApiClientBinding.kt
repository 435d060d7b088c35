/*
 * Builds a ProgramMainMenuApiClient from the container, resolving its server config through
 * ProgramMainMenuConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ProgramMainMenuApiClient

internal object ProgramMainMenuApiClientBinding : (NoArgBindingKodein) -> ProgramMainMenuApiClient {
    /**
     * Each call creates a new client around the untagged ServerApiOnlyBaseConfig binding that the
     * other clients also use.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ProgramMainMenuApiClient {
        // A null tag selects the untagged config binding.
        return ProgramMainMenuApiClient(
            noArgBindingKodein.kodein.Instance(
                ProgramMainMenuConfigRef(), null
            )
        )
    }
}
