/*
 * Type token letting ProgramRepositoryBinding resolve the untagged ProgramDataSource placed first
 * in its list.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.datasource.ProgramDataSource

internal class ProgramDataSourceRef : TypeReference<ProgramDataSource>()
