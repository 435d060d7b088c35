/*
 * Captures ServerApiOnlyBaseConfig as a type token for the Kodein lookup made in
 * LocalRadioStationApiClientBinding.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

internal class LocalRadioStationConfigRef : TypeReference<ServerApiOnlyBaseConfig>()
