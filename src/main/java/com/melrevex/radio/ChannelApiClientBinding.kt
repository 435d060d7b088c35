/*
 * Builds a ChannelApiClient from the container by resolving its server config through
 * ChannelConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ChannelApiClient

internal object ChannelApiClientBinding : (NoArgBindingKodein) -> ChannelApiClient {
    /**
     * Each call constructs a new client around whatever config the container returns for that
     * type.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ChannelApiClient {
        // A null tag means the untagged binding.
        return ChannelApiClient(
            noArgBindingKodein.kodein.Instance(
                ChannelConfigRef(), null
            )
        )
    }
}
