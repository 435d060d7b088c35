/*
 * Super type token so Kodein can resolve MainNewsMenuApiClient, as MainNewsMenuRepositoryBinding
 * does.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.MainNewsMenuApiClient

class MainNewsMenuApiClientType : TypeReference<MainNewsMenuApiClient>()
