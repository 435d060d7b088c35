/*
 * Mirrors the domain station and stream types for the screens and converts between them field by
 * field, so a round trip keeps every value.
 */
package es.melrevex.group.presentationlayer.domain

import es.melrevex.group.domainlayer.domain.StationItemBo
import es.melrevex.group.domainlayer.domain.StreamingItemBo

/**
 * A station and the streams it can be heard on.
 */
data class StationItemVo(
    val id: String? = null,
    val name: String? = null,
    val streamings: List<StreamingItemVo>? = null
)

data class StreamingItemVo(
    val urlAndroid: String? = null,
    val urlWeb: String? = null,
    val contentApiUrl: String? = null
)

/**
 * A null streamings list stays null rather than becoming an empty one.
 */
fun StationItemVo.voToBoStationItem(): StationItemBo =
    StationItemBo(id, name, streamings?.map { StreamingItemBo(it.urlAndroid, it.urlWeb, it.contentApiUrl) })

/**
 * The same copy, in the other direction.
 */
fun StationItemBo.boToVoStationItem(): StationItemVo =
    StationItemVo(id, name, streamings?.map { StreamingItemVo(it.urlAndroid, it.urlWeb, it.contentApiUrl) })
