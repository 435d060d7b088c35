/*
 * Type token for ServerApiOnlyBaseConfig, used by NewsApiClientBinding for its untagged config
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

internal class NewsConfigRef : TypeReference<ServerApiOnlyBaseConfig>()
