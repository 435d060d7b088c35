/*
 * Kodein binding function that constructs a LoginApiClient, passing it the ServerApiConfig the
 * container resolves when invoked.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.login.kotlin.data.api.client.LoginApiClient

internal object LoginApiClientBinding : (NoArgBindingKodein) -> LoginApiClient {
    override fun invoke(kodein: NoArgBindingKodein): LoginApiClient =
        LoginApiClient(kodein.kodein.Instance(LoginServerApiConfigType()))
}
