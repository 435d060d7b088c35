/*
 * Super type token naming TimeProvider for MemoryNewsTaxonomyModuleDataSourceBinding's Kodein
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.TypeReference

class NewsTaxonomyTimeProviderType : TypeReference<TimeProvider>()
