package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ChannelModuleApiClient

/**
 * Kodein provider. Every invoke builds a new ChannelModuleApiClient.
 */
internal object ChannelModuleApiClientBinding : (NoArgBindingKodein) -> ChannelModuleApiClient {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ChannelModuleApiClient {
        // The cast must succeed (receiver is a KodeinAwareBase) or this throws. A null tag picks
        // the untagged config.
        return ChannelModuleApiClient(
            (noArgBindingKodein as KodeinAwareBase).kodein.Instance(
                ChannelModuleConfigRef(), null
            )
        )
    }
}
