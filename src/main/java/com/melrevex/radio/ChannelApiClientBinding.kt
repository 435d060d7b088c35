package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ChannelApiClient

/**
 * Kodein provider. Every call yields a fresh ChannelApiClient.
 */
internal object ChannelApiClientBinding : (NoArgBindingKodein) -> ChannelApiClient {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ChannelApiClient {
        // The cast throws unless the receiver is a KodeinAwareBase. A null tag means the untagged
        // binding.
        return ChannelApiClient(
            (noArgBindingKodein as KodeinAwareBase).kodein.Instance(
                ChannelConfigRef(), null
            )
        )
    }
}
