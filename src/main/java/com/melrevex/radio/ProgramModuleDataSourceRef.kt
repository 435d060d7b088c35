/*
 * Type token letting ProgramModuleRepositoryBinding resolve the untagged ProgramModuleDataSource
 * that heads its source list.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.datasource.ProgramModuleDataSource

internal class ProgramModuleDataSourceRef : TypeReference<ProgramModuleDataSource>()
