/*
 * Subclassing Kodein's TypeReference keeps ChannelApiClient as a full generic type token for
 * container lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.ChannelApiClient

class ChannelApiClientProviderType : TypeReference<ChannelApiClient>()
