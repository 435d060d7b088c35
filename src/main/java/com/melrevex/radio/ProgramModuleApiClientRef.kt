/*
 * Type token letting ProgramModuleRepositoryBinding resolve the untagged ProgramModuleApiClient
 * wrapped by NetworkProgramModuleDataSource.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.ProgramModuleApiClient

internal class ProgramModuleApiClientRef : TypeReference<ProgramModuleApiClient>()
