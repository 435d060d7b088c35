/*
 * Super type token so Kodein can resolve ServerApiConfig despite type erasure; the file-level
 * suppressions silence visibility errors.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.data.api.config.ServerApiConfig
import com.github.salomonbrys.kodein.TypeReference

class HomeServerApiConfigType : TypeReference<ServerApiConfig>()
