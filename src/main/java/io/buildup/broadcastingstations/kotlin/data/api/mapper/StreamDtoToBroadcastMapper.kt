/*
 * Builds a Broadcast from one stream DTO, converting its ids to Long and passing its timeline and
 * highlights to the asset mappers.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto
import io.buildup.broadcastingstations.model.Broadcast

class StreamDtoToBroadcastMapper {

    operator fun invoke(streamDto: StreamDto): Broadcast {
        // Title, host and image each fill two constructor slots and two slots get an empty string;
        // a null timeline or null highlights pass on as null.
        return Broadcast(
            streamDto.identifier.toLong(), streamDto.programId.toLong(), streamDto.isDefault, streamDto.isAtenna,
            streamDto.start, streamDto.end, streamDto.title, streamDto.title,
            streamDto.image, streamDto.thumb, "", streamDto.hours, "",
            streamDto.programApiUrl, streamDto.host, streamDto.type, streamDto.host, streamDto.image,
            streamDto.programType,
            AssetDtoToBroadcastProgramAudioDtoMapper().invoke(streamDto.timeline),
            AssetDtoToHighlightDtoMapper().invoke(streamDto.highlights)
        )
    }
}
