/*
 * Builds a SchedulerApiClient from the container, resolving its server config through
 * SchedulerConfigRef.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient

internal object SchedulerApiClientBinding : (NoArgBindingKodein) -> SchedulerApiClient {
    /**
     * Unlike the other clients, this one resolves ServerApiConfig, so it reads a binding separate
     * from the ServerApiOnlyBaseConfig ones.
     */
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): SchedulerApiClient {
        // A null tag picks the untagged binding.
        return SchedulerApiClient(
            noArgBindingKodein.kodein.Instance(
                SchedulerConfigRef(), null
            )
        )
    }
}
