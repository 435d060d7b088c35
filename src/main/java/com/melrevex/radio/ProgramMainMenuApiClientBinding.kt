package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ProgramMainMenuApiClient

/**
 * Kodein provider. Each invoke builds a new ProgramMainMenuApiClient around the resolved config.
 */
internal object ProgramMainMenuApiClientBinding : (NoArgBindingKodein) -> ProgramMainMenuApiClient {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ProgramMainMenuApiClient {
        // The cast throws unless the receiver is a KodeinAwareBase. A null tag selects the
        // untagged config binding.
        return ProgramMainMenuApiClient(
            (noArgBindingKodein as KodeinAwareBase).kodein.Instance(
                ProgramMainMenuConfigRef(), null
            )
        )
    }
}
