/*
 * Super type token for ServerApiOnlyBaseConfig, the same type argument that
 * ProgramModuleConfigType captures.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

class ServerApiOnlyBaseConfigType : TypeReference<ServerApiOnlyBaseConfig>()
