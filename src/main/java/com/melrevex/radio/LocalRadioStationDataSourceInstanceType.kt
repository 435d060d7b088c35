/*
 * Subclassing Kodein's TypeReference keeps LocalRadioStationDataSource as a full generic type
 * token for container binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.datasource.LocalRadioStationDataSource

class LocalRadioStationDataSourceInstanceType : TypeReference<LocalRadioStationDataSource>()
