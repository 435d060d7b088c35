/*
 * Groups stream DTOs by netType into Streams, one per distinct netType, each collecting its
 * Broadcasts in input order.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto
import io.buildup.broadcastingstations.model.Streams

class StreamDtoToStreamsMapper {

    operator fun invoke(streamsDto: List<StreamDto>): List<Streams> {
        val mapStreams: MutableMap<String, Streams> = mutableMapOf()
        streamsDto.forEach {
            val broadcast = StreamDtoToBroadcastMapper().invoke(
                it
            )
            if (mapStreams.containsKey(it.netType)) {
                mapStreams[it.netType]?.broadcasts?.add(broadcast)
            } else {
                // The first stream of a netType supplies the group's URLs and its id, numbered 1,
                // 2, 3 by first appearance; later streams only add broadcasts.
                mapStreams[it.netType] = Streams(
                    mapStreams.size + 1L,
                    it.netType,
                    it.netType,
                    it.androidUrl,
                    it.webUrl,
                    mutableListOf(broadcast)
                )
            }
        }
        // mutableMapOf keeps insertion order, so groups come out in the order they were first
        // seen.
        return mapStreams.values.toList()
    }
}
