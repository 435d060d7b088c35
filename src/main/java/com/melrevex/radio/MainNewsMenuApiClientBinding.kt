/*
 * Kodein binding function that builds a MainNewsMenuApiClient from a ServerApiConfig, which is
 * fetched from the container each time this function runs.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.MainNewsMenuApiClient

internal object MainNewsMenuApiClientBinding : (NoArgBindingKodein) -> MainNewsMenuApiClient {
    override fun invoke(kodein: NoArgBindingKodein): MainNewsMenuApiClient =
        MainNewsMenuApiClient(kodein.kodein.Instance(MainNewsMenuServerApiConfigType()))
}
