/*
 * Captures ServerApiOnlyBaseConfig as a type token for the Kodein lookup made by
 * ChannelApiClientBinding.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

internal class ChannelConfigRef : TypeReference<ServerApiOnlyBaseConfig>()
