/*
 * Subclassing Kodein's TypeReference keeps SchedulerApiClient as a full generic type token for
 * container lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.broadcastingstations.kotlin.data.api.client.SchedulerApiClient

class SchedulerApiClientProviderType : TypeReference<SchedulerApiClient>()
