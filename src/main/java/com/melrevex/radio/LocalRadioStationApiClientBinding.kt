/*
 * Builds a LocalRadioStationApiClient from the container, resolving its server config through
 * LocalRadioStationConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationApiClient

internal object LocalRadioStationApiClientBinding : (NoArgBindingKodein) -> LocalRadioStationApiClient {
    /**
     * Each call returns a new client, and its config comes from the same untagged binding that the
     * other ServerApiOnlyBaseConfig refs resolve.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): LocalRadioStationApiClient {
        // A null tag asks for the untagged config binding.
        return LocalRadioStationApiClient(
            noArgBindingKodein.kodein.Instance(
                LocalRadioStationConfigRef(), null
            )
        )
    }
}
