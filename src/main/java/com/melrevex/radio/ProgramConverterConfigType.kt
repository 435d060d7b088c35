/*
 * Super type token letting Kodein resolve ServerApiOnlyBaseProgramConverterConfig, the config that
 * ProgramApiClientBinding passes to ProgramApiClient.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.config.ServerApiOnlyBaseProgramConverterConfig

class ProgramConverterConfigType : TypeReference<ServerApiOnlyBaseProgramConverterConfig>()
