/*
 * Carries TimeProvider as a runtime type argument for the station data source's Kodein lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.TypeReference

class LocalRadioStationTimeProviderType : TypeReference<TimeProvider>()
