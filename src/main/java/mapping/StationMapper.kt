package mapping

import station.RadioStationDto
import station.Station

/** Maps the server's station to the picker's. */
object StationMapper {
    fun toStation(dto: RadioStationDto): Station = Station(
        name = dto.title,
        slug = dto.id,
        logo = dto.image,
        streamType = dto.source?.type.orEmpty(),
        streamUrl = dto.source?.url.orEmpty(),
    )
}
