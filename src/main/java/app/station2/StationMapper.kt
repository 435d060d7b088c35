package app.station2

import station.RadioStationDto
import streaming.StreamSource

class StationMapper(
    private val remoteSource: StationRemoteSource
) : StationSource {

    override suspend fun fetchStations(): List<RadioStationDto> {
        val tempDto = remoteSource.getStations()
        // Null id, name and streamUrl become empty strings; the image is empty when track (the logo) is null.
        return tempDto.map { tempDto2 ->
            RadioStationDto(
                id = tempDto2.id.orEmpty(),
                title = tempDto2.name.orEmpty(),
                source = StreamSource(url = tempDto2.streamUrl.orEmpty()),
                image = tempDto2.track.orEmpty()
            )
        }
    }
}
