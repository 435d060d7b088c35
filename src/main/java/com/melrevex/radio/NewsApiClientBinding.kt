/*
 * Builds a NewsApiClient from the container, resolving its server config through NewsConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.NewsApiClient

internal object NewsApiClientBinding : (NoArgBindingKodein) -> NewsApiClient {
    /**
     * A new client is created on each call, wrapping the container's ServerApiOnlyBaseConfig.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): NewsApiClient {
        // A null tag means the untagged config.
        return NewsApiClient(
            noArgBindingKodein.kodein.Instance(
                NewsConfigRef(), null
            )
        )
    }
}
