/*
 * Type token letting ProgramRepositoryBinding resolve the untagged ProgramApiClient that
 * NetworkProgramDataSource wraps.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.api.client.ProgramApiClient

internal class ProgramApiClientRef : TypeReference<ProgramApiClient>()
