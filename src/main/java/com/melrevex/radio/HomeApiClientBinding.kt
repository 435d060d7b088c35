/*
 * Kodein binding function that builds a HomeApiClient from the ServerApiConfig instance the
 * container resolves when this function is invoked.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.HomeApiClient

internal object HomeApiClientBinding : (NoArgBindingKodein) -> HomeApiClient {
    override fun invoke(kodein: NoArgBindingKodein): HomeApiClient =
        HomeApiClient(kodein.kodein.Instance(HomeServerApiConfigType()))
}
