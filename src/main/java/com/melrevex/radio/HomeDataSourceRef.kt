/*
 * Type token letting HomeRepositoryBinding resolve the untagged HomeDataSource bound in the
 * container.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.melrevex.radio

import com.github.salomonbrys.kodein.TypeReference
import io.buildup.newplayer.kotlin.data.datasource.HomeDataSource

internal class HomeDataSourceRef : TypeReference<HomeDataSource>()
