/*
 * Type token for ServerApiOnlyBaseConfig; Kodein matches the captured type argument, not this
 * subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

internal class ChannelModuleConfigRef : TypeReference<ServerApiOnlyBaseConfig>()
