/*
 * A second Kodein TypeReference for LocalRadioStationModuleApiClient, captured through subclassing
 * so the generic type survives erasure at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.LocalRadioStationModuleApiClient

class LocalRadioStationModuleApiClientProviderType : TypeReference<LocalRadioStationModuleApiClient>()
