/*
 * Kodein binding function that builds a ProgramApiClient from a
 * ServerApiOnlyBaseProgramConverterConfig resolved from the container, not from a ServerApiConfig.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import io.buildup.newplayer.kotlin.data.api.client.ProgramApiClient

internal object ProgramApiClientBinding : (NoArgBindingKodein) -> ProgramApiClient {
    override fun invoke(kodein: NoArgBindingKodein): ProgramApiClient =
        ProgramApiClient(kodein.kodein.Instance(ProgramConverterConfigType()))
}
