package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationModuleApiClient

/**
 * Kodein provider. Each invoke builds a new LocalRadioStationModuleApiClient around the shared
 * config type.
 */
internal object LocalRadioStationModuleApiClientBinding : (NoArgBindingKodein) -> LocalRadioStationModuleApiClient {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): LocalRadioStationModuleApiClient {
        // The cast throws unless the receiver is a KodeinAwareBase. A null tag resolves the
        // untagged ServerApiOnlyBaseConfig.
        return LocalRadioStationModuleApiClient(
            (noArgBindingKodein as KodeinAwareBase).kodein.Instance(
                LocalRadioStationModuleConfigRef(), null
            )
        )
    }
}
