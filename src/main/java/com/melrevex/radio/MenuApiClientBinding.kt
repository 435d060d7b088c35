/*
 * Kodein binding function that builds a MenuApiClient from the ServerApiConfig the container
 * resolves through MenuServerApiConfigType.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.MenuApiClient

internal object MenuApiClientBinding : (NoArgBindingKodein) -> MenuApiClient {
    override fun invoke(kodein: NoArgBindingKodein): MenuApiClient =
        MenuApiClient(kodein.kodein.Instance(MenuServerApiConfigType()))
}
