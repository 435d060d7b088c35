/*
 * Type token for ServerApiConfig, unlike the ServerApiOnlyBaseConfig captured by the other config
 * refs.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import buildup.kotlin.data.api.config.ServerApiConfig
import com.github.salomonbrys.kodein.TypeReference

internal class SchedulerConfigRef : TypeReference<ServerApiConfig>()
