package com.melrevex.radio

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient

/**
 * Kodein provider. Unlike its neighbours, it resolves ServerApiConfig, so that type must be bound.
 */
internal object SchedulerApiClientBinding : (NoArgBindingKodein) -> SchedulerApiClient {
    override fun invoke(
        noArgBindingKodein: NoArgBindingKodein
    ): SchedulerApiClient {
        // The cast throws unless the receiver is a KodeinAwareBase. A null tag picks the untagged
        // binding.
        return SchedulerApiClient(
            (noArgBindingKodein as KodeinAwareBase).kodein.Instance(
                SchedulerConfigRef(), null
            )
        )
    }
}
