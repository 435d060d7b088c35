/*
 * Subclassing TypeReference captures TimeProvider as a generic type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import buildup.kotlin.common.TimeProvider
import com.github.salomonbrys.kodein.TypeReference

class TimeProviderTypeReference : TypeReference<TimeProvider>()
