/*
 * Type token letting HomeRepositoryBinding resolve the untagged HomeApiClient from the container.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.HomeApiClient

internal class HomeApiClientRef : TypeReference<HomeApiClient>()
