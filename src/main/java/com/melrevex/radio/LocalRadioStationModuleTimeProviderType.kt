/*
 * Super type token so Kodein can resolve a TimeProvider despite generic type erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.TypeReference

class LocalRadioStationModuleTimeProviderType : TypeReference<TimeProvider>()
