/*
 * Builds a LocalRadioStationModuleApiClient from the container, resolving its server config
 * through LocalRadioStationModuleConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationModuleApiClient

internal object LocalRadioStationModuleApiClientBinding : (NoArgBindingKodein) -> LocalRadioStationModuleApiClient {
    /**
     * Swapping this ref for another ServerApiOnlyBaseConfig ref would change nothing, because the
     * lookup key is the captured type plus the tag.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): LocalRadioStationModuleApiClient {
        // A null tag resolves the untagged ServerApiOnlyBaseConfig.
        return LocalRadioStationModuleApiClient(
            noArgBindingKodein.kodein.Instance(
                LocalRadioStationModuleConfigRef(), null
            )
        )
    }
}
