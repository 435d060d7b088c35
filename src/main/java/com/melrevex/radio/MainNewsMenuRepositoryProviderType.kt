/*
 * Subclassing Kodein's TypeReference keeps MainNewsMenuRepository as a full generic type token for
 * container lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.repository.MainNewsMenuRepository

class MainNewsMenuRepositoryProviderType : TypeReference<MainNewsMenuRepository>()
