/*
 * Super type token used by MainNewsMenuRepositoryBinding to fetch the bound MainNewsMenuDataSource
 * from Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.datasource.MainNewsMenuDataSource

class MainNewsMenuDataSourceType : TypeReference<MainNewsMenuDataSource>()
