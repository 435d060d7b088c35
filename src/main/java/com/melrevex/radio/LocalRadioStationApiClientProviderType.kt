/*
 * A second Kodein TypeReference for LocalRadioStationApiClient, captured through subclassing so
 * the generic type survives erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationApiClient

class LocalRadioStationApiClientProviderType : TypeReference<LocalRadioStationApiClient>()
