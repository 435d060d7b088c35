/*
 * Builds a ChannelModuleApiClient from the container, resolving its server config through
 * ChannelModuleConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ChannelModuleApiClient

internal object ChannelModuleApiClientBinding : (NoArgBindingKodein) -> ChannelModuleApiClient {
    /**
     * The resolved config comes from the same untagged ServerApiOnlyBaseConfig binding that
     * ChannelApiClientBinding receives, since the lookup goes by captured type.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): ChannelModuleApiClient {
        // A null tag picks the untagged config.
        return ChannelModuleApiClient(
            noArgBindingKodein.kodein.Instance(
                ChannelModuleConfigRef(), null
            )
        )
    }
}
