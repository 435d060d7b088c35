/*
 * Super type token naming ServerApiConfig for the lookup in MainNewsMenuApiClientBinding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.data.api.config.ServerApiConfig
import com.github.salomonbrys.kodein.TypeReference

class MainNewsMenuServerApiConfigType : TypeReference<ServerApiConfig>()
