/*
 * Type token for ServerApiOnlyBaseConfig, passed to Kodein by NewsTaxonomyModuleApiClientBinding
 * for an untagged lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.modules.kotlin.data.api.config.ServerApiOnlyBaseConfig

internal class NewsTaxonomyModuleConfigRef : TypeReference<ServerApiOnlyBaseConfig>()
