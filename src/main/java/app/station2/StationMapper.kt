package app.station2

import app.model.RadioStationDto
import com.google.android.gms.internal.measurement.T1_2

class StationMapper(
    private val remoteSource: StationRemoteSource
) : StationSource {

    override suspend fun fetchStations(): List<RadioStationDto> {
        val tempDto = remoteSource.getStations()
        // Null id, name and streamUrl become empty strings; icon stays null when track is null.
        return tempDto.map { tempDto2 ->
            RadioStationDto(
                id = tempDto2.id.orEmpty(),
                name = tempDto2.name.orEmpty(),
                streamUrl = tempDto2.streamUrl.orEmpty(),
                icon = tempDto2.track?.let {
                    T1_2.H(it)
                }
            )
        }
    }
}
