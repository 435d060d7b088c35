package app.station2

import station.RadioStationDto
import streaming.StreamSource

class StationMapper(
    private val remoteSource: StationRemoteSource
) : StationSource {

    override suspend fun fetchStations(): List<RadioStationDto> {
        val stations = remoteSource.getStations()
        // Null id, name and streamUrl become empty strings; the image is empty when track (the logo) is null.
        return stations.map { station ->
            RadioStationDto(
                id = station.id.orEmpty(),
                title = station.name.orEmpty(),
                source = StreamSource(url = station.streamUrl.orEmpty()),
                image = station.track.orEmpty()
            )
        }
    }
}
